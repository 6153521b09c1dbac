/*
 * Builds an Android Intent carrying order extras for an in-app purchase, choosing the amount,
 * product name and pay code from a product index and a second selector. The order id is the first
 * line of the device's wlan0 address file followed by the current time in milliseconds, so
 * getPayData depends on getMac. Callers receive the Intent and must deliver it themselves. Nothing
 * here starts an activity or keeps state between calls.
 */
package com.dalbeza.bbrabbit;

import android.content.Intent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Date;

public class PayDataCreater {
	
	final static boolean payTest = false;
	/**
	 * id selects the product row (0 to 14 are handled) and ope selects which of three pay code
	 * sets is used; any ope outside 0, 1 and 2 leaves pay_code unset.
	 */
	public static Intent getPayData(int id,int ope){
		// getMac returns null when the file yields no line or the command fails, and string
		// concatenation then turns that into the text "null" ahead of the timestamp.
		String orderId = getMac();  
        Date date = new Date(System.currentTimeMillis());
        // getTime gives the same milliseconds read just above, so a prefix "ab:cd" and a time of
        // 1234 produce the order id "ab:cd1234"; two calls in the same millisecond on one device
        // produce equal ids.
        orderId += String.valueOf(date.getTime());
        
        Intent i = new Intent();
        i.putExtra("app_name", "@string/app_name");
        i.putExtra("cp_order_id", orderId);
        
                
        	// Each case sets order_amount as a string; ope only changes pay_code, except in cases
        	// 1 and 2, where product_name also differs between ope 0 and the other values.
        	switch(id)
			{
				case 0:
					i.putExtra("order_amount", "2");
					i.putExtra("product_name", "10000塔克币");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356901");
					}
					else if(ope == 1)
						i.putExtra("pay_code","001");
					else if(ope == 2)
						i.putExtra("pay_code","5172699");
					break;
				case 1:
					i.putExtra("order_amount", "6");
					// Here product_name is written inside each ope branch, with a trailing else so
					// that an unknown ope still gets a name.
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356917");
						i.putExtra("product_name", "33000塔克币");
					}
					else if(ope == 1)
					{
						i.putExtra("pay_code","002");
						i.putExtra("product_name", "30000塔克币");
					}
					else if(ope == 2)
					{
						i.putExtra("pay_code","5172700");
						i.putExtra("product_name", "30000塔克币");
					}
					else
						i.putExtra("product_name", "30000塔克币");
					break;
				case 2:
					i.putExtra("order_amount", "14");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356918");
						i.putExtra("product_name", "80000塔克币");
					}
					else if(ope == 1)
					{
						i.putExtra("pay_code","003");
						i.putExtra("product_name", "70000塔克币");
					}
					else if(ope == 2)
					{
						i.putExtra("pay_code","5172701");
						i.putExtra("product_name", "70000塔克币");
					}
					else
						i.putExtra("product_name", "70000塔克币");
					break;
				case 3:
					i.putExtra("order_amount", "1");
					i.putExtra("product_name", "新手礼包");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356904");
					}
					else if(ope == 1)
					{
						i.putExtra("pay_code","004");
					}
					else if(ope == 2)
						i.putExtra("pay_code","5172702");
					break;
				case 4:
					i.putExtra("order_amount", "10");
					i.putExtra("product_name", "幸运礼包");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356905");
					}
					else if(ope == 1)
						i.putExtra("pay_code","005");
					else if(ope == 2)
						i.putExtra("pay_code","5172703");
					break;
				case 5:
					i.putExtra("order_amount", "12");
					i.putExtra("product_name", "VIP礼包");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356906");
					}
					else if(ope == 1)
						i.putExtra("pay_code","006");
					else if(ope == 2)
						i.putExtra("pay_code","5172704");
					break;
				case 6:
					i.putExtra("order_amount", "2");
					i.putExtra("product_name", "凤凰之翼3个");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356907");
					}
					else if(ope == 1)
						i.putExtra("pay_code","007");
					else if(ope == 2)
						i.putExtra("pay_code","5172705");
					break;
				case 7:
					i.putExtra("order_amount", "2");
					i.putExtra("product_name", "复活");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356908");
					}
					else if(ope == 1)
						i.putExtra("pay_code","008");
					else if(ope == 2)
						i.putExtra("pay_code","5172706");
					break;
				case 8:
					i.putExtra("order_amount", "6");
					i.putExtra("product_name", "提前开启关卡");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356909");
					}
					else if(ope == 1)
						i.putExtra("pay_code","009");
					else if(ope == 2)
						i.putExtra("pay_code","5172707");
					break;
				case 9:
					i.putExtra("order_amount", "9");
					i.putExtra("product_name", "无限体力");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356910");
					}
					else if(ope == 1)
						i.putExtra("pay_code","010");
					else if(ope == 2)
						i.putExtra("pay_code","5172708");
					break;
				case 10:
					i.putExtra("order_amount", "29");
					i.putExtra("product_name", "至尊礼包");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356911");
					}
					else if(ope == 1)
						i.putExtra("pay_code","011");
					else if(ope == 2)
						i.putExtra("pay_code","5172709");
					break;
				case 11:
					i.putExtra("order_amount", "8");
					i.putExtra("product_name", "超值礼包");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356912");
					}
					else if(ope == 1)
						i.putExtra("pay_code","012");
					else if(ope == 2)
						i.putExtra("pay_code","5172710");
					break;
				case 12:
					i.putExtra("order_amount", "6");
					i.putExtra("product_name", "机甲礼包");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356913");
					}
					else if(ope == 1)
						i.putExtra("pay_code","013");
					else if(ope == 2)
						i.putExtra("pay_code","5172711");
					break;
				case 13:
					i.putExtra("order_amount", "15");
					i.putExtra("product_name", "一键满级");
					if(ope == 0)
					{
						i.putExtra("pay_code","30000897356914");
					}
					else if(ope == 1)
						i.putExtra("pay_code","014");
					else if(ope == 2)
						i.putExtra("pay_code","5172712");
					break;
				case 14:
					// No pay_code is written for this product, whatever ope is.
					i.putExtra("order_amount", "48");
					i.putExtra("product_name", "特惠礼包");
					break;
				// An unknown id returns an Intent with only app_name and cp_order_id set.
				default:
					break;
			}
        return i;
	}


    /**
     * Reads the first line of the wlan0 address file through a shell cat process and returns it
     * trimmed, or null if no line could be read.
     */
    public static String getMac() {
        String macSerial = null;
        String str = "";
        try {
            // exec splits the command on whitespace, so the trailing space adds no extra argument.
            Process pp = Runtime.getRuntime().exec(  
                            "cat /sys/class/net/wlan0/address ");  
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
  
            // str starts as the empty string only so the loop condition passes on entry; the loop
            // breaks on the first non-null line, and a null read ends it with macSerial still
            // null.
            for (; null != str;) {  
                str = input.readLine();  
                if (str != null) {  
                    macSerial = str.trim();// 去空格  
                    break;  
                }  
            }  
        } catch (IOException ex) {  
            // An IOException from exec or from reading is only printed, so the caller sees null
            // rather than an exception.
            ex.printStackTrace();  
        }  
        return macSerial;  
    }
}
