/*
 * Demo: the constructor prints what MySQL.getCryQuery returns for a sample query. parseFile
 * registers File as template Index with { } markers, sets two plain values A and B and four rows
 * of block CYC with fields C1 and D1, parses it and returns the text.
 */
package alvetro;

import java.util.HashMap;

import alvetro.db.MySQL;
import alvetro.jsp.Template;

public class example1 {
	private HashMap myMap;
	
	public example1() {
		MySQL mysql = new MySQL();
		String sTmp = mysql.getCryQuery("select MyEnCry(ABCD), MyEnCry(BBb) from tabe where MyDeCry(CCC)<>1");
		System.out.println(sTmp);
	}
	
	public String parseFile(String Path,String File) {
		Template mytpl;
		mytpl=new Template(Path,"{","}");
		mytpl.setTpl("Index", File);
		mytpl.setParam("A", "AAAA");
		mytpl.setParam("B", "BBBB");
		mytpl.setCycParam("CYC", 1, "C1", "CCCCCC1");
		mytpl.setCycParam("CYC", 1, "D1", "DDDDDD1");
		mytpl.setCycParam("CYC", 2, "C1", "CCCCCC2");
		mytpl.setCycParam("CYC", 2, "D1", "DDDDDD2");
		mytpl.setCycParam("CYC", 3, "C1", "CCCCCC3");
		mytpl.setCycParam("CYC", 3, "D1", "DDDDDD3");
		mytpl.setCycParam("CYC", 4, "C1", "CCCCCC4");
		mytpl.setCycParam("CYC", 4, "D1", "\u60a8\u597d");

		mytpl.parse("Index");
		return mytpl.getText("Index");
	}
	
	public static void main(String[] args) {
		new example1();
		
		Float a = new Float(2);
		// Float.intValue truncates, so this prints 2.
		System.out.println(a.intValue());
	}

}
