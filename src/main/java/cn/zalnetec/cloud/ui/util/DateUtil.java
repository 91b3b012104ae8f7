/*
 * Formats epoch-millisecond timestamps as date strings and Chinese relative-time labels, moves day
 * strings forward or back, and compares parsed date strings with the current clock. Formatters and
 * calendars are created on each call, so calls share no state, and output uses the device's
 * default time zone. A parse error is printed and swallowed. The calendar-based parsers then keep
 * the calendar's creation instant, so they fall back to the current time instead of throwing.
 */
package cn.zalnetec.cloud.ui.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {


	public static String getGenericCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd");
        sdf.setTimeZone(TimeZone.getDefault());
        Date curDate = Calendar.getInstance().getTime();
        String dateStr = sdf.format(curDate);
        return dateStr;
	}
	


	/**
	 * 后一天
	 * @param day
	 * @return
	 */
	public static String addDate(String day) {
		// Moves a "yyyy-MM/dd" string one calendar day forward; GregorianCalendar.add rolls the
		// month and year at month end. If parsing fails, the calendar stays at now, so tomorrow's
		// date is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd");

        GregorianCalendar gl = new GregorianCalendar();

        try {
            gl.setTime(sdf.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        gl.add(GregorianCalendar.DATE, 1);
        Date d = gl.getTime();
		String dateStr = sdf.format(d);
		return dateStr;
	}

	/**
	 * 前一天
	 * @param day
	 * @return
	 */
	public static String minDate(String day) {
		// Uses the all-slash "yyyy/MM/dd" pattern, unlike addDate, for both input and output. A
		// parse failure returns yesterday.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		GregorianCalendar gl = new GregorianCalendar();

		try {
			gl.setTime(sdf.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		gl.add(GregorianCalendar.DATE, -1);
		Date d = gl.getTime();
		String dateStr = sdf.format(d);
		return dateStr;
	}

    /**
     * Builds a relative label for a millisecond timestamp given as a decimal string. Ages over one
     * day, and ages from 23 to 24 hours, return the absolute "yyyy年MM月dd日" date instead.
     * Non-numeric input throws NumberFormatException inside getDayTime before any arithmetic runs.
     */
    public static String elapsedTime(String timeStamp) {
        String time = getDayTime(timeStamp);
        long timeStampNum = Long.parseLong(timeStamp);

       StringBuilder sb=new StringBuilder();
		Date lastDate=new Date();

		// mill divides two longs, so it holds truncated whole seconds. The other three divide by a
		// float last, so Math.ceil rounds any fraction up. Example: at 90,000 ms old, mill is 90,
		// minute is ceil(1.5)=2, and hour and day are both 1, so the result is "2分钟前".
		long mill = (long) Math.ceil((lastDate.getTime() - timeStampNum) / 1000);
		long minute = (long) Math.ceil((lastDate.getTime() - timeStampNum)  / 60 / 1000f);
		long hour = (long) Math.ceil((lastDate.getTime() - timeStampNum)  / 60 / 60 / 1000f);
		long day = (long) Math.ceil((lastDate.getTime() - timeStampNum)  / 24 / 60 / 60 / 1000f);

		// Subtracting one turns the ceiling count of started days into completed days, so any age
		// up to exactly one day reaches the else branch.
		day = day - 1;
		if (day > 0) {
			return time;
		} else {
			// hour is a ceiling, so hour - 1 > 0 means more than one hour. From 23 hours on the
			// ceiling reaches 24, and the absolute date is returned instead of "24小时前".
			if (hour - 1 > 0) {
				if (hour >= 24) {
					return time;
				}
				sb.append(hour).append("小时");
			} else if (minute - 1 > 0) {
				if (minute == 60) {
					sb.append("1小时");
				} else {
					sb.append(minute).append("分钟");
				}
			} else if (mill - 1 > 0) {
				if (mill == 60) {
					sb.append("1分钟");
				} else {
					sb.append(mill).append("秒");
				}
			} else {
				// Reached for ages under two seconds and for future timestamps, where every count
				// is zero or negative. "刚刚" is the only label that gets no "前" suffix.
				sb.append("刚刚");
			}
			if (!sb.toString().equals("刚刚")) {
				sb.append("前");
			}
			return sb.toString();
		}
    }
    public static String getDayTime(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(Long.valueOf(timeStamp))); // 时间戳转换成时间
    }
	/**
	 * Uses the same ceiling arithmetic as elapsedTime but counts days too. A day ceiling of 2 to 6
	 * gives "N天前", so 2.5 days reads "3天前". A ceiling of 7 or more falls back to the "yyyy-MM-dd"
	 * form from getFormatTime, and 23 to 24 hours reads "1天前".
	 */
	public static String ElapsedTime(long timeStampNum) {

		StringBuilder sb=new StringBuilder();
		Date lastDate=new Date();

		long mill = (long) Math.ceil((lastDate.getTime() - timeStampNum) / 1000);
		long minute = (long) Math.ceil((lastDate.getTime() - timeStampNum)  / 60 / 1000f);
		long hour = (long) Math.ceil((lastDate.getTime() - timeStampNum)  / 60 / 60 / 1000f);
		long day = (long) Math.ceil((lastDate.getTime() - timeStampNum)  / 24 / 60 / 60 / 1000f);

		if ((day - 6) > 0) {
			return getFormatTime(timeStampNum);
		} else {
			if (day - 1 > 0) {
				sb.append(day).append("天");
			} else if (hour - 1 > 0) {
				if (hour >= 24) {
					sb.append("1天");
				} else {
					sb.append(hour).append("小时");
				}
			} else if (minute - 1 > 0) {
				if (minute == 60) {
					sb.append("1小时");
				} else {
					sb.append(minute).append("分钟");
				}
			} else if (mill - 1 > 0) {
				if (mill == 60) {
					sb.append("1分钟");
				} else {
					sb.append(mill).append("秒");
				}
			} else {
				sb.append("刚刚");
			}
			if (!sb.toString().equals("刚刚")) {
				sb.append("前");
			}
			return sb.toString();
		}
	}



	public static String getShowTime1(long timeStamp){

		if (isToday(new Date(timeStamp))) {
			return getDateTime(timeStamp);

		}else {
			return getFormatTime(timeStamp);
		}
	}

	/**
	 * A 10-digit value is treated as epoch seconds and scaled to milliseconds; any other length is
	 * used as milliseconds. This method rounds to nearest instead of up. Ages under 90 s and
	 * future times read "1分钟前". From 23.5 hours on, the "MM-dd HH:mm" form from getFormatTime2 is
	 * returned.
	 */
	public static String getShowTime(long timeStamp){
		if (String.valueOf(timeStamp).length() == 10) {
			timeStamp *= 1000;
		}
		StringBuilder sb=new StringBuilder();
		Date lastDate=new Date();

		// Example: at 90,000 ms old, minute is round(1.5)=2 and hour and day are 0, so the result
		// is "2分钟前".
		long mill = Math.round((lastDate.getTime() - timeStamp) / 1000);
		long minute = Math.round((lastDate.getTime() - timeStamp)  / 60 / 1000f);
		long hour = Math.round((lastDate.getTime() - timeStamp)  / 60 / 60 / 1000f);
		long day = Math.round((lastDate.getTime() - timeStamp)  / 24 / 60 / 60 / 1000f);

		day = day - 1;
		if (day > 0) {
			return getFormatTime2(timeStamp);
		}
		else {
			if (hour - 1 > 0) {
				if (hour >= 24) {
					return getFormatTime2(timeStamp);
				}
				sb.append(hour).append("小时前");
			} else if (minute - 1 > 0) {
				if (minute >= 60) {
					sb.append("1小时前");
				} else {
					sb.append(minute).append("分钟前");
				}

			}else{
				sb.append("1分钟前");
			}
			return sb.toString();
		}
	}

	//MM-dd HH:mm
	public static String getFormatTime2(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		format.setTimeZone(TimeZone.getDefault());
		return format.format(timeStamp);
	}

	public static String getYMD(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setTimeZone(TimeZone.getDefault());
		return format.format(timeStamp);
	}

	public static String getFormatTime4(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getDefault());
		return format.format(timeStamp);
	}

	public static String getDateTime(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String format = sdf.format(date);
		return format;
	}

	public static String getFormatTime(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getDefault());
		return format.format(timeStamp);
	}


	public static String getFormatShowTime(long timeStamp){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(timeStamp);
	}


	/**
	 * An unparsable string leaves booleanDate at its initial true, so it counts as today.
	 */
	public static boolean isToday(String stringDate){
		boolean booleanDate = true ;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM/dd");

		Date date;
		try {
			LogUtil.LogError(">>>>>>>>>>>");
			date = sdf.parse(stringDate);
			booleanDate=isToday(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return booleanDate ;

	}

	public static boolean isToday(Date date){
		Calendar c  = Calendar.getInstance();
		c.setTime(date);
		Calendar cur=Calendar.getInstance();
		cur.setTime(new Date());
		if(c.get(Calendar.YEAR)==cur.get(Calendar.YEAR)){
			if (c.get(Calendar.MONTH)==cur.get(Calendar.MONTH)){
				if(c.get(Calendar.DATE)==cur.get(Calendar.DATE)){
					return true;
				}else{
					return false  ;
				}
			}else{
				return false  ;
			}
		}else{
			return false  ;
		}
	}



	/**
	 * Returns true for null or empty input. Otherwise it returns false only while the "yyyy-MM-dd
	 * HH:mm:ss" time is now or later. After a parse failure the calendar holds its creation
	 * instant, which is never after currentTimeMillis, so false then needs both readings in the
	 * same millisecond.
	 */
	public static boolean isOver(String startTime) {

		boolean flag = true ;
		if(null != startTime && 0 != startTime.length()){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
			GregorianCalendar gl = new GregorianCalendar() ;
			try {
				gl.setTime(format.parse(startTime));
			}catch (ParseException e) {
				e.printStackTrace();
			}

			if ((System.currentTimeMillis() - gl.getTimeInMillis()) <= 0) {
				flag = false ;
			}
		}
		return flag ;
	}

	/**
	 * Mirror of isOver: returns true for null or empty input, and otherwise true only while the
	 * parsed time is strictly in the future. A parse failure compares against the calendar's
	 * creation instant and gives false.
	 */
	public static boolean isUnStart(String endTime) {

		boolean flag = true ;
		if(null != endTime && 0 != endTime.length()){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
			GregorianCalendar gl = new GregorianCalendar() ;
			try {
				gl.setTime(format.parse(endTime));
			}catch (ParseException e) {
				e.printStackTrace();
			}

			if ((System.currentTimeMillis() - gl.getTimeInMillis()) >= 0) {
				flag = false ;
			}
		}
		return flag ;
	}


	/**
	 * Same rules as isOver, for minute-precision "yyyy-MM-dd HH:mm" strings, with seconds taken as
	 * zero; isUnStart1 mirrors isUnStart the same way.
	 */
	public static boolean isOver1(String startTime) {

		boolean flag = true ;
		if(null != startTime && 0 != startTime.length()){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm") ;
			GregorianCalendar gl = new GregorianCalendar() ;
			try {
				gl.setTime(format.parse(startTime));
			}catch (ParseException e) {
				e.printStackTrace();
			}

			if ((System.currentTimeMillis() - gl.getTimeInMillis()) <= 0) {
				flag = false ;
			}
		}
		return flag ;
	}

	public static boolean isUnStart1(String endTime) {

		boolean flag = true ;
		if(null != endTime && 0 != endTime.length()){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm") ;
			GregorianCalendar gl = new GregorianCalendar() ;
			try {
				gl.setTime(format.parse(endTime));
			}catch (ParseException e) {
				e.printStackTrace();
			}

			if ((System.currentTimeMillis() - gl.getTimeInMillis()) >= 0) {
				flag = false ;
			}
		}
		return flag ;
	}

	/**
	 * 由时间获取时间戳
	 * @param day
	 * @return
	 */
	public static long getLongTime(String day) {
		// Parses to epoch milliseconds in the default zone. An unparsable string returns the
		// calendar's creation instant, which is roughly now.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		GregorianCalendar gl = new GregorianCalendar();

		try {
			gl.setTime(sdf.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return gl.getTimeInMillis();
	}
}
