/*
 * Provides static helpers with no shared state. They cover quote escaping for SQL literals, a
 * power-of-two test, digit-only phone text, flattening of nested ArrayLists, and month name and
 * number conversion. They also turn SQL date and time text into display text and map setting
 * indexes to fixed values. SQLConvertDateTime splits its input at the first space and passes each
 * half to SQLConvertDate and SQLConvertTime, which rely on numberToMonth and pad. The index tables
 * return 0 or an empty string for indexes they do not list.
 */
package util;

import com.rentario.BurglarCatcher.R;

import java.util.ArrayList;

public class Function
{
	/**
	 * The regex \' matches one quote and the replacement writes two, so it's becomes it''s and
	 * fits inside a '...' SQL literal. Null input throws.
	 */
	public static String escapeString(String s)
	{
		return s.replaceAll("\\'", "\\'\\'");
	}
	
	public static boolean isPowerOfTwo(int n) 
	{
	    // (n - 1) & n clears the lowest set bit, which leaves zero only when a single bit is set.
	    // For 8, 7 & 8 = 0, so true; for 6, 5 & 6 = 4, so false. Zero is ruled out separately
	    // because (0 - 1) & 0 is also 0.
	    return n != 0 && ((n - 1) & n) == 0;
	}
	
	public static String phoneNumberFormat(String phoneNumber)
	{
	    // Keeps digits only, so (12) 34-5 becomes 12345.
	    return phoneNumber.replaceAll("[^0-9]","");  //remove any non-digits
	}
	
	
	/**
	 * Appends the innermost elements in outer, middle, then inner index order. Null elements are
	 * copied, but a null list at any level throws.
	 */
	public static ArrayList<String> flattenString3DArray(ArrayList<ArrayList<ArrayList<String>>> Arr_3d)
	{
		ArrayList<String> rtn_arr = new ArrayList<String>();
		for(int i = 0; i <Arr_3d.size(); i++)
		{
			for(int j = 0; j < Arr_3d.get(i).size(); j++)
			{
				for(int k = 0; k <Arr_3d.get(i).get(j).size(); k++)
				{
					rtn_arr.add(Arr_3d.get(i).get(j).get(k));
				}
			}
		}
		
		return rtn_arr;
	}	
	
	/**
	 * Row by row, so [[a, b], [c]] gives [a, b, c].
	 */
	public static ArrayList<String> flattenString2DArray(ArrayList<ArrayList<String>> Arr_2d)
	{
		ArrayList<String> rtn_arr = new ArrayList<String>();
		for(int i = 0; i <Arr_2d.size(); i++)
		{
			for(int j = 0; j < Arr_2d.get(i).size(); j++)
			{
				rtn_arr.add(Arr_2d.get(i).get(j));
			}
		}
		
		return rtn_arr;
	}	
	
	public static ArrayList<Integer> flattenInteger2DArray(ArrayList<ArrayList<Integer>> Arr_2d)
	{
		ArrayList<Integer> rtn_arr = new ArrayList<Integer>();
		for(int i = 0; i <Arr_2d.size(); i++)
		{
			for(int j = 0; j < Arr_2d.get(i).size(); j++)
			{
				rtn_arr.add(Arr_2d.get(i).get(j));
			}
		}
		
		return rtn_arr;
	}	
	
	/**
	 * Matches only exact, case-sensitive English three-letter abbreviations and returns a
	 * two-digit string. Any other input, such as jan or null, gives null.
	 */
	public static String monthToNumber(String m)
	{
		String s = null;
		if(m != null)
		{
			if(m.equals("Jan"))
			{
				s = "01";
			}
			else if(m.equals("Feb"))
			{
				s = "02";
			}
			else if(m.equals("Mar"))
			{
				s = "03";
			}
			else if(m.equals("Apr"))
			{
				s = "04";
			}
			else if(m.equals("May"))
			{
				s = "05";
			}
			else if(m.equals("Jun"))
			{
				s = "06";
			}
			else if(m.equals("Jul"))
			{
				s = "07";
			}
			else if(m.equals("Aug"))
			{
				s = "08";
			}
			else if(m.equals("Sep"))
			{
				s = "09";
			}
			else if(m.equals("Oct"))
			{
				s = "10";
			}
			else if(m.equals("Nov"))
			{
				s = "11";
			}
			else if(m.equals("Dec"))
			{
				s = "12";
			}		
		}
		return s;  
	}

	/**
	 * Values outside 1 to 12 return null. String concatenation in SQLConvertDate then prints that
	 * null as the text null.
	 */
	public static String numberToMonth(int m)
	{
		String s = null;
			if(m==1)
			{
				s = "Jan";
			}
			else if(m==2)
			{
				s = "Feb";
			}
			else if(m==3)
			{
				s = "Mar";
			}
			else if(m==4)
			{
				s = "Apr";
			}
			else if(m==5)
			{
				s = "May";
			}
			else if(m==6)
			{
				s = "Jun";
			}
			else if(m==7)
			{
				s = "Jul";
			}
			else if(m==8)
			{
				s = "Aug";
			}
			else if(m==9)
			{
				s = "Sep";
			}
			else if(m==10)
			{
				s = "Oct";
			}
			else if(m==11)
			{
				s = "Nov";
			}
			else if(m==12)
			{
				s = "Dec";
			}	
		
		return s;  
	}
	
	/**
	 * Splits at the first and last hyphen, so the month is whatever lies between them. A month
	 * field 03 with a day field 07 produces output starting Mar 7, and the day is never padded.
	 * Input without two hyphens, or with non-numeric parts, throws.
	 */
	public static String SQLConvertDate(String s)
	{
		// SQL Date Format = YYYY-MM-DD
		int year, month, day;
		year = Integer.parseInt(s.substring(0, s.indexOf("-")));
		month = Integer.parseInt(s.substring(s.indexOf("-") + 1, s.lastIndexOf("-")));
		day = Integer.parseInt(s.substring(s.lastIndexOf("-") + 1));
		
		return Function.numberToMonth(month) + " " + day + ", " + year;
	}
	
	/**
	 * Converts 24-hour text to 12-hour text and drops the seconds. 13:30:00 gives 1:30pm, 12:00:00
	 * gives 12:00pm and 00:05:00 gives 12:05am. Minutes are read between the first and last colon,
	 * so the seconds field must be present.
	 */
	public static String SQLConvertTime(String s)
	{
		// SQL Time Format = HH:MM:SS
		int hour, min;
		String ampm ="am";
		
		hour = Integer.parseInt(s.substring(0, s.indexOf(":")));
		min = Integer.parseInt(s.substring(s.indexOf(":") + 1, s.lastIndexOf(":")));
		
		if(hour >= 12)
		{
			ampm="pm";
			if(hour > 12)
				hour = hour - 12;
		}
		// Hour 0 has to become 12 am. The pm branch above never yields 0, so running this check
		// after it cannot undo a pm result.
		if(hour == 0)
		{
			hour = 12;
			ampm="am";
		}
		
		return hour + ":" + pad(min + "") + ampm;
	}

	/**
	 * The first space divides date from time, so each half must match the format its converter
	 * expects.
	 */
	public static String SQLConvertDateTime(String s)
	{
		// SQL DateTime Format = YYYY-MM-DD HH:MM:SS
		String date, time;
		
		date = s.substring(0, s.indexOf(" "));
		date = SQLConvertDate(date);
		time = s.substring(s.indexOf(" ") + 1);
		time = SQLConvertTime(time);
		return date + " " + time;		
	}
	
	/**
	 * Prefixes a zero only when the text is shorter than two characters. 5 gives 05, an empty
	 * string gives 0, and 123 stays 123. Null is returned unchanged.
	 */
	public static String pad(String num)
	{
		if(num != null)
		{
			if(num.length() < 2)
			{
				return "0" + num;
			}
			else
				return num;
		}
		else
			return num;
	}
	
	/**
	 * Indexes 0 and 1 give the same raw sound. Indexes outside 0 to 4 return 0.
	 */
	public static int getAudioID(int index)
	{
		int rtn = 0;
		 if(index == 0)
		 {
			rtn = R.raw.intruder;
		 }
		 else if(index == 1)
		 {
			 rtn = R.raw.intruder;
		 }
		 else if(index == 2)
		 {
			 rtn = R.raw.missile;
		 }
		 else if(index == 3)
		 {
			 rtn = R.raw.police;
		 }
		 else if(index == 4)
		 {
			 rtn = R.raw.war;
		 }
		 
		return rtn;
	}
	
	/**
	 * Indexes 0 to 8 map to the listed numeric strings. Any other index gives an empty string.
	 */
	public static String getCountDown(int index)
	{
		String rtn = "";
		 if(index == 0)
		 {
			 rtn = "0";
		 }
		 else if(index == 1)
		 {
			 rtn = "10";
		 }
		 else if(index == 2)
		 {
			 rtn = "15";
		 }
		 else if(index == 3)
		 {
			 rtn = "20";
		 }
		 else if(index == 4)
		 {
			 rtn = "25";
		 }
		 else if(index == 5)
		 {
			 rtn = "30";
		 }
		 else if(index == 6)
		 {
			 rtn = "40";
		 }
		 else if(index == 7)
		 {			 
			 rtn = "50";
		 }
		 else if(index == 8)
		 {
			 rtn = "60";
		 }
		 
		return rtn;
	}
	
	/**
	 * Indexes 0 and 1 both give 0, which shifts this table by one against getCountDown. Index 2
	 * gives 10 here but 15 there.
	 */
	public static String getCoolOff(int index)
	{
		String rtn = "";
		 if(index == 0)
		 {
			 rtn = "0";
		 }
		 else if(index == 1)
		 {
			 rtn = "0";
		 }
		 else if(index == 2)
		 {
			 rtn = "10";
		 }
		 else if(index == 3)
		 {
			 rtn = "15";
		 }
		 else if(index == 4)
		 {
			 rtn = "20";
		 }
		 else if(index == 5)
		 {
			 rtn = "25";
		 }
		 else if(index == 6)
		 {
			 rtn = "30";
		 }
		 else if(index == 7)
		 {			 
			 rtn = "40";
		 }
		 else if(index == 8)
		 {
			 rtn = "50";
		 }
		 else if(index == 9)
		 {
			 rtn = "60";
		 }
		return rtn;
	}
	
	/**
	 * Indexes 0 and 1 share the first value and 2 to 4 step up from it; any other index gives an
	 * empty string. The result is text and must be parsed before numeric use.
	 */
	public static String getThreshold(int index)
	{
		String rtn = "";
		 if(index == 0)
		 {
			 rtn = "100";
		 }
		 else if(index == 1)
		 {
			 rtn = "100";
		 }
		 else if(index == 2)
		 {
			 rtn = "500";
		 }
		 else if(index == 3)
		 {
			 rtn = "1000";
		 }
		 else if(index == 4)
		 {
			 rtn = "1500";
		 }
		return rtn;
	}
	
	/**
	 * Follows the same pattern as getThreshold, with a smaller range of values.
	 */
	public static String getSoundThreshold(int index)
	{
		String rtn = "";
		 if(index == 0)
		 {
			 rtn = "1";
		 }
		 else if(index == 1)
		 {
			 rtn = "1";
		 }
		 else if(index == 2)
		 {
			 rtn = "4";
		 }
		 else if(index == 3)
		 {
			 rtn = "7";
		 }
		 else if(index == 4)
		 {
			 rtn = "10";
		 }
		return rtn;
	}
}
