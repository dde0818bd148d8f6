/*
 * Builds new String[][] tables from an input table by inserting, removing or appending rows or by
 * dropping columns. Each operation calls init_Array to record the input and clear the error flag,
 * then leaves its output in n_str. getResult must be called afterwards to fetch that output, or
 * the unchanged input when the operation set error. Loop counters i, j and k are fields shared by
 * every method.
 */
package alvetro.array;

public class StrArray {
	private int rows = 0;
	private int cols = 0;
	private int i, j, k;
	private String[][] tData;
	private String[][] o_str;
	private String[][] n_str;
	private boolean error = false;

	public StrArray() {
	};

	public int getRows() {return rows;}
	public int getCols() {return cols;}
	public boolean getError() {return error;}
	public String[][] getResult() {
		if (error) {
			rows = o_str.length;
			return o_str;
		}
		else {
			rows = n_str.length;
			return n_str;
		}
	}
	
	private void init_Array(String[][] f_str) {
		// 初始化
		rows = f_str.length;
		if (rows != 0) {
			// Column count is taken from the first row only; an empty table leaves cols at
			// whatever the caller set before.
			cols = f_str[0].length;
		}
		o_str = f_str;
		error = false;
	}

	public void addArray(String[][] to, String[] from, int index) {
		cols = from.length;
		init_Array(to);
		// -1 means append after the last row.
		if (index == -1) {
			index = rows;
		}
		// init_Array ran after cols was set from "from", so a non-empty table checks the new row
		// against its own width.
		if ((index >= 0) && (index <= rows) && (from.length == cols)) {
			rows ++ ;
			n_str = new String[rows][cols];
			i=0;k=0;
			// Example: for two rows and index 1 the result is to[0], from, to[1]; with index 2,
			// the break at the last slot stops copying once from is placed.
			while (i<rows) {
				if (i==index) {
					for(j = 0;j < cols; j++) {
						n_str[k][j] = from[j];
					}
					k++;
				}
				if (i==rows-1) break;
		
				for(j = 0;j < cols; j++) {
					n_str[k][j] = to[i][j];
				}
				k++;
				i++;
			}
		}
		else {
			error = true;
		}
	}

	public void removeArray(String[][] f_str, int index) {
		init_Array(f_str);
		if ((index >= 0) && (index < rows)) {
			n_str = new String[rows-1][cols];
			i=0;k=0;
			while (i<rows) {
				if (!(i==index)) {
					for(j = 0;j < cols; j++) {
						n_str[k][j] = f_str[i][j];
					}
					k++;
				}
				i++;
			}
		}
		else {
			error = true;
		}
	}

	public void addAll(String[][] to, String[][] from) {
		cols = (from.length > 0) ? from[0].length : 0;
		init_Array(to);

		int addrows = from.length;
		n_str = new String[rows+addrows][cols];
		for(i=0;i < (rows + addrows); i++) {
			for(j = 0; j < cols; j++ ) {
				n_str[i][j] = (i < rows) ? to[i][j] : from[i-rows][j];
			}
		}
	}

	public void delArrayCol(String[][] from, int[] col) {
		init_Array(from);
		if ((from.length < 1) || (col.length < 1)) {
			error = true;
			return;
		}
		// Assumes the listed indices are distinct and in range; for width 4 and col {1,3}, columns
		// 0 and 2 are kept and cols becomes 2.
		cols = from[0].length - col.length;
		n_str = new String[rows][cols];
		int p = 0;
		for (i=0;i<from[0].length;i++) {
			for (j=0;j<col.length;j++) {
				if (i == col[j]) break;
			}
			if (j >= col.length) {
				for (k=0;k<rows;k++) {
					n_str[k][p] = from[k][i];
				}
				p++;
			}
		}
	}
	
	// 将1维数组串修改为字符串串
	public String arrayToStr(String[] to) {
		String t_str = "'";
		for(i=0;i<to.length;i++) {
			t_str = t_str + to[i];
			// Quotes and comma-joins the entries, so {"a","b"} gives 'a','b'.
			t_str = t_str + ((i == to.length-1)? "'" : "','");
		}
		return t_str;
	}
	
	// 将2维数组串修改为字符串串,按列处理
	public String arrayToStr(String[][] to, int column) {
		String t_str = "'";
		for(i=0;i<to.length;i++) {
			t_str = t_str + to[i][column];
			t_str = t_str + ((i == to.length-1)? "'" : "','");
		}
		return t_str;
	}
	
	// 显示全部数组内容
	public void print_r(Object[][] data) {
		System.out.println("----------------------------------");
		for(i=0;i<data.length;i++) {
			for(j=0;j<data[0].length;j++) {
				System.out.print(data[i][j] + ", ");
			}
			System.out.println();
		}
	}

	public void print_r(Object[] data) {
		System.out.println("----------------------------------");
		for(i=0;i<data.length;i++) {
				System.out.println(data[i] + ", ");
		}
	}
}
