/*
 * Static utilities: one logs an exception's text at error level with a class name, the other
 * re-formats a date string from one pattern to another.
 */
package com.jalnorel.helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GlobalData {

    public static void PrintStackTrace(Exception e,String ClassName1){
        String s=e.toString();
        String ClassName=ClassName1;
        Log.e("Exception : "+s+"Error in : ",ClassName);
    }


    public static String dateFormatter(SimpleDateFormat inputFormat,SimpleDateFormat outputFormat,String inputText) throws ParseException {
        return outputFormat.format(inputFormat.parse(inputText));
    }


}
