/*
 * Holds ad-source key strings: the ad array and the source_ads constants list the same three
 * values, plus one logoscreen key.
 */
package net.eltalin.kmkj.ads;

public class AdsConstant {
    public static   String [] ad={"tt","gdt","qianang"};
    public static interface source_ads{
       public static String   ttads="tt";
       public static String   gdtads="gdt";
       public static String  qianangads="qianang";
    }
    public  static  interface ads{
       public  static String logoScreen="logoscreen";
    }
}
