/*
 * Parses integers with a fallback and rounds float or double values, or their string forms, to len
 * decimal places with halves going away from zero. The String overloads parse and then delegate to
 * the numeric ones.
 */
package alvetro.math;

public class MyMath
{
  /**
   * Any parse failure, null included, yields 0.
   */
  public int Int(String num)
  {
    int i_num = 0;

    try
    {
      i_num = Integer.parseInt(num);
    }
    catch(Exception e)
    {
      i_num = 0;
    }

    return i_num;
  }
  public int Int(String num, int i_default)
  {
    int i_num = 0;

    try
    {
      i_num = Integer.parseInt(num);
    }
    catch(Exception e)
    {
      i_num = i_default;
    }

    return i_num;
  }

  public String float_round(String num, int len){
    return ""+float_round(Float.parseFloat(num), len);
  }

  public float float_round(float num, int len){
    int N=1;
    for(int i=0; i<len;i++) N=N*10;
    double f=(double)num*N;
    // first digit beyond the kept precision decides rounding away from zero
    int last=(int)(f*10)%10;
    long a=(long)f;

    // With num 2.345f and len 2, f is about 234.5 and last is 5, so a goes from 234 to 235 and the
    // result is 2.35; a negative num gives a negative last.
    if(last>4){
      a=a+1;
    }
    if(last<-4){
      a=a-1;
    }

    f=(double)a/N;

    return (float)f;
  }

  public String double_round(String num, int len){
    return ""+double_round(Double.parseDouble(num), len);
  }

  public double double_round(double num, int len){
    int N=1;
    for(int i=0; i<len;i++) N=N*10;
    num=num*N;
    // first digit beyond the kept precision decides rounding away from zero
    long last=(long)(num*10)%10;
    long num2=(long)num;

    if(last>4){
      num2=num2+1;
   }
    if(last<-4){
      num2=num2-1;
   }

   num=(double)num2/N;

   return num;
  }

}
