/*
 * Static helpers that check a server response's type, place the current time relative to a date
 * range, reformat date strings and timestamps, resolve a content Uri to a media file path and test
 * connectivity. The date helpers build a new SimpleDateFormat on each call in the default locale
 * and time zone. They catch every exception and return a fallback, -3 or null, instead of
 * throwing. getImagePath does not catch, so query errors reach its caller.
 */
package org.obretra.common;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    /**
     * A Simple Logger Tag for Debugging!
     */
    public static final String TAG = CommonUtil.class.getSimpleName();

    /**
     * This Api is used to validate the Server Response..
     */
    public static boolean validateStringResponse(Object response) {
        // Only a non-null String passes; an empty String still returns true, so callers must check
        // content themselves.
        if (response == null) {
            Log.e(TAG, "Received null response");
            return false;
        }

        if (!(response instanceof String)) {
            Log.e(TAG, "Received invalid response");
            return false;
        }
        return true;
    }

    /**
     * Returns 1 before the start date, 0 before the end date, -1 after the end date,
     * -2 otherwise and -3 if the dates can't be parsed.
     */
    public static int offerDateStatus(String startDateStr, String endDateStr){
        // Kept only as the result when parsing throws; each successful path returns earlier.
        int status = -3;
        Date d1 = null;
        Date d2 = null;
        // Parsed dates fall at midnight at the start of the day in the default time zone, and the
        // single M accepts a month written as 3 or 03.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd",Locale.getDefault());
        try {
            //Converting the input String to Date
            d1= dateFormat.parse(startDateStr);
            d2 = dateFormat.parse(endDateStr);
            Log.i(TAG,"start Date::"+startDateStr);
            Log.i(TAG,"start Date1::"+d1);
            Log.i(TAG,"end Date::"+endDateStr);
            Log.i(TAG,"end Date1::"+d2);
            // Get current date
            Date thisDate = new Date(System.currentTimeMillis());
            // Comparisons are strict and the end date is that day's midnight, so the whole end day
            // already returns -1, and -2 arises only when the current millisecond equals the end
            // instant exactly.
            if(thisDate.before(d1))
            {
                return 1;
            }
            else if(thisDate.before(d2)){
                return 0;
            }
            else if(thisDate.after(d2)){
                return -1;
            }
            else
                return -2;
        } catch ( Exception exp ) {
            // Reached on a parse failure or a null argument, since parse throws on null input.
            exp.printStackTrace();
        }
        return status;
    }


    public static String getDayFromDate(String dateStr, String format){
        String day = null;
        // The pattern comes from the caller and must match dateStr; the result is the full weekday
        // name in the default locale, e.g. "Monday" in English.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format,Locale.getDefault());
        try {
            //Converting the input String to Date
            Date startDate= dateFormat.parse(dateStr);
            Log.i(TAG,"Date::"+dateStr);
            Log.i(TAG,"Date1::"+startDate);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",Locale.getDefault());
            day = dayFormat.format(startDate);
            Log.i(TAG,"Day :: "+day);
        } catch ( Exception exp ) {
            exp.printStackTrace();
        }
        return day;
    }
    /**
     * Despite the name, it formats the whole timestamp with the given pattern; a null timestamp
     * throws on unboxing, is caught, and null is returned.
     */
    public static String getDayFromDate(Long timestamp, String format){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,Locale.getDefault());
        String formattedDate = null;
        try {
            Date date = new Date(timestamp);
            formattedDate = simpleDateFormat.format(date);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Parses with currFormat and re-renders with reqFormat, returning null if dateStr does not
     * match currFormat.
     */
    public static String getDayFromDate(String dateStr, String currFormat, String reqFormat){
        String day = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(currFormat,Locale.getDefault());
        SimpleDateFormat reqDateFormat = new SimpleDateFormat(reqFormat,Locale.getDefault());
        try {
            //Converting the input String to Date
            Date startDate= dateFormat.parse(dateStr);
            day = reqDateFormat.format(startDate);
        } catch ( Exception exp ) {
            exp.printStackTrace();
        }
        return day;
    }

    /**
     * This Api is used to get the Image Path..
     */
    public static String getImagePath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        // Calling loadInBackground directly runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // The cursor is closed even when the column lookup or read throws.
            cursor.close();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
    	// A null context returns false instead of throwing.
    	if(context == null){
    		return false;
    	}
        // Getting the system's connectivity service
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo(); // Getting active network info
        // Check network connection and return
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
