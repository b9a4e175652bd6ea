package com.dornevan.utils;

import android.util.Log;

import com.dornevan.system.QuatenusSystem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** 
 * Classe de apoio a ler e escrever datas localizadas para a erp quatenus. 
 */
public class LocalizedDate
{
	private static LocalizedDate instance;
	private static SimpleDateFormat dateFormatPT;
	private static SimpleDateFormat dateFormatUS;
	private static SimpleDateFormat dateFormatMediumPT;
	private static SimpleDateFormat dateFormatMediumUS;
	private static SimpleDateFormat dateFormatMedium2US;
	private static SimpleDateFormat communicationsDateFormat;	
	private static SimpleDateFormat invariantDateTimeFormat;
	private static SimpleDateFormat invariantDateTimeFormatWithMills;
	private static SimpleDateFormat invariantDateTimeMillisecondFormat;
	private static SimpleDateFormat invariantMonthYearFormat;
	private static SimpleDateFormat invariantDateFormat;
	private static SimpleDateFormat invariantDateMinuteFormat;
	private static SimpleDateFormat sqlliteDateTimeFormat;
	private static SimpleDateFormat sqlliteDateFormat;
	private static SimpleDateFormat activityParametersDateFormat;
	private static SimpleDateFormat activityParametersDateTimeFormat;
	
	// .................................................................
	
	public static LocalizedDate getInstance()
	{
		// Double-checked lazy initialisation. All formatters are built and set to UTC before
		// instance is assigned, so a non-null instance implies the static formatters exist. The
		// static formatters are only usable after getInstance has run at least once.
		if( instance == null ) 
		{
			synchronized (LocalizedDate.class) 
			{
				if(instance==null)
				{
					// Every pattern is fixed to UTC. A Date is therefore written and read as UTC
					// wall-clock time unless a method below swaps the zone explicitly.
					dateFormatPT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					dateFormatPT.setTimeZone(TimeZone.getTimeZone("UTC"));
					dateFormatUS = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					dateFormatUS.setTimeZone(TimeZone.getTimeZone("UTC"));
					dateFormatMediumPT = new SimpleDateFormat("EEE dd-MM-yyyy HH:mm:ss");
					dateFormatMediumPT.setTimeZone(TimeZone.getTimeZone("UTC"));
					dateFormatMediumUS = new SimpleDateFormat("EEE dd/MM/yyyy HH:mm:ss");
					dateFormatMediumUS.setTimeZone(TimeZone.getTimeZone("UTC"));
					// Twelve-hour clock with an AM/PM marker. It is used only for parsing in
					// dateParser and has no matching writer.
					dateFormatMedium2US = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
					dateFormatMedium2US.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					communicationsDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					communicationsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));	
					
					invariantDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					invariantDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateTimeFormatWithMills = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
					invariantDateTimeFormatWithMills.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateTimeMillisecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					invariantDateTimeMillisecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateFormat = new SimpleDateFormat("yyyy/MM/dd");
					invariantDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					invariantDateMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					invariantDateMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					// Month names come from the default locale, because no Locale is passed to any
					// constructor here.
					invariantMonthYearFormat = new SimpleDateFormat("MMMM yyyy");
					invariantMonthYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					sqlliteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					sqlliteDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					// Same pattern as sqlliteDateTimeFormat, so sqlLiteDateFormat output includes
					// the time of day.
					sqlliteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					sqlliteDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					activityParametersDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					activityParametersDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					activityParametersDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					activityParametersDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					instance = new LocalizedDate();
				}
			}
		}
		
		return instance;
	}
	
	/** método privado para devolver uma instância de um formatador de datas para leitura. */
	private SimpleDateFormat getReaderFormatter()
	{	
		//@formatter:off
		return QuatenusSystem.getCultureLanguage().equals("pt") ? dateFormatPT : dateFormatUS;
		//@formatter:on
	}
	
	/**
	 * Same language rule as getReaderFormatter, with a leading weekday. Both variants are
	 * day-first; they differ only in the separator.
	 */
	private SimpleDateFormat getReaderMediumFormatter()
	{
		//@formatter:off
		return QuatenusSystem.getCultureLanguage().equals("pt") ? dateFormatMediumPT : dateFormatMediumUS;
		//@formatter:on
	}
	
	private SimpleDateFormat getSqlLiteDateFormatter()
	{
		return sqlliteDateFormat;
	}
	
	private SimpleDateFormat getSqlLiteDateTimeFormatter()
	{
		return sqlliteDateTimeFormat;
	}
	
	/** método privado para devolver uma instância de um formatador de datas para escrita. */
	private SimpleDateFormat getWriterFormatter()
	{
		return dateFormatUS;
	}
	
	/**
	 * Returns the same formatter as getWriterFormatter, without a weekday. The medium writers
	 * therefore produce "MM/dd/yyyy HH:mm:ss".
	 */
	private SimpleDateFormat getWriterMediumFormatter()
	{
		return dateFormatUS;
	}
	
	private SimpleDateFormat getCommunicationsFormatter()
	{
		return communicationsDateFormat;
	}
	
	private SimpleDateFormat getInvariantDateTimeFormatter()
	{
		return invariantDateTimeFormat;
	}
	
	private SimpleDateFormat getInvariantDateTimeFormatterWithMills()
	{
		return invariantDateTimeFormatWithMills;
	}
	
	private SimpleDateFormat getInvariantDateTimeMillisecondFormatter()
	{
		return invariantDateTimeMillisecondFormat;
	}
	
	private SimpleDateFormat getInvariantDateFormatter()
	{
		return invariantDateFormat;
	}
	
	private SimpleDateFormat getInvariantDateMinuteFormatter()
	{
		return invariantDateMinuteFormat;
	}
	
	private SimpleDateFormat getActivityParametrsFormatter()
	{
		return activityParametersDateFormat;
	}
	
	private SimpleDateFormat getInvariantMonthYearFormatter()
	{
		return invariantMonthYearFormat;
	}
		
	/** método publico para converter uma data para uma string no formato da bd sqllite. */
	public String sqlLiteDateTimeFormat(Date date)
	{
		return getSqlLiteDateTimeFormatter().format(date);
	}
	
	/** método publico para converter uma data para uma string no formato da bd sqllite. */
	public String sqlLiteDateFormat(Date date)
	{
		return getSqlLiteDateFormatter().format(date);
	}
	
	/** método publico para converter um calendário para uma string no formato da bd sqllite. */
	public String sqlLiteDateTimeFormat(Calendar calendar)
	{
		// Only the calendar's instant is used; its time zone plays no part, because the formatter
		// stays in UTC.
		return sqlLiteDateTimeFormat(calendar.getTime());
	}
	
	/** método publico para converter um calendário para uma string no formato da bd sqllite. */
	public String sqlLiteDateFormat(Calendar calendar)
	{
		return sqlLiteDateFormat(calendar.getTime());
	}
	
	/** método publico para converter uma data para uma string no formato dos parametros das actividades. */
	public String activityParametersFormat(Date date)
	{
		return getActivityParametrsFormatter().format(date);
	}
	
	/** método publico para converter um calendário para uma string no formato dos parametros das actividades. */
	public String activityParametersFormat(Calendar calendar)
	{
		return activityParametersFormat(calendar.getTime());
	}
	
	//-----------------
	
	/** método publico para converter uma data para uma string no formato atualmente definido para edição. (MM/dd/yyyy HH:mm:ss). */
	public String writerFormat(Date date)
	{
		return getWriterFormatter().format(date);
	}

	/** método publico para converter um calendário para uma string no formato atualmente definido para edição. (MM/dd/yyyy HH:mm:ss). */
	public String writerFormat(Calendar calendar)
	{
		return writerFormat(calendar.getTime());
	}
	
	/** método publico para converter uma data para uma string no formato atualmente definido para edição. (MM/dd/yyyy HH:mm:ss). */
	public String writerMediumFormat(Date date)
	{
		return getWriterMediumFormatter().format(date);
	}

	/** método publico para converter um calendário para uma string no formato atualmente definido para edição. (MM/dd/yyyy HH:mm:ss). */
	public String writerFormatMedium(Calendar calendar)
	{
		return writerMediumFormat(calendar.getTime());
	}
	
	//-----------------
	
	/** método publico para converter uma data para uma string no formato atualmente definido para leitura. (pt: dd-MM-yyyy, us: MM/dd/yyyy). */
	public String readerFormat(Date date)
	{
		return getReaderFormatter().format(date);
	}
	
	/** método publico para converter uma data para uma string no formato atualmente definido para leitura, no fuso horário do dispositivo. (pt: dd-MM-yyyy, us: MM/dd/yyyy). */
	public String readerFormatInDeviceTimeZone(Date date)
	{
		SimpleDateFormat formatter = getReaderFormatter();
		TimeZone current = formatter.getTimeZone();
		// The shared formatter is switched to the device zone only for this call. Its previous
		// zone, UTC from getInstance, is put back afterwards so other callers still format in UTC.
		formatter.setTimeZone(TimeZone.getDefault());
		String s = formatter.format(date);
		formatter.setTimeZone(current);
		return s;
	}
	
	/** método publico para converter uma data para uma string no formato atualmente definido para leitura, em utc. (pt: dd-MM-yyyy, us: MM/dd/yyyy). */
	public String readerFormatInUTC(Date date)
	{
		// Forces UTC for this call and then restores whatever zone the shared formatter held
		// before.
		SimpleDateFormat formatter = getReaderFormatter();
		TimeZone current = formatter.getTimeZone();
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String s = formatter.format(date);
		formatter.setTimeZone(current);
		return s;
	}
	
	/** método publico para converter um calendário para uma string no formato atualmente definido para leitura. (pt: dd-MM-yyyy, us: MM/dd/yyyy). */
	public String readerFormat(Calendar calendar)
	{
		return readerFormat(calendar.getTime());
	}
		
	/** método publico para converter uma data para uma string no formato atualmente definido para leitura. (pt: EEE dd-MM-yyyy, us: EEE dd/MM/yyyy). */
	public String readerMediumFormat(Date date)
	{
		return getReaderMediumFormatter().format(date);
	}

	/** método publico para converter um calendário para uma string no formato atualmente definido para leitura. (pt: EEE dd-MM-yyyy, us: EEE dd/MM/yyyy). */
	public String readerMediumFormat(Calendar calendar)
	{
		return readerMediumFormat(calendar.getTime());
	}
	
	/** método publico para converter uma data para uma string no formato das comunicações. (yyyy-MM-dd HH:mm:ss). */
	public String communicationsFormat(Date date)
	{
		// A null date gives an empty string here, whereas the other format methods pass null
		// straight to the formatter.
		if(date == null) return "";
		return getCommunicationsFormatter().format(date);
	}
	
	/** método publico para converter um calendário para uma string no formato das comunicações. (yyyy-MM-dd HH:mm:ss). */
	public String communicationsFormat(Calendar calendar)
	{
		// A null calendar gives an empty string rather than dereferencing it.
		if(calendar == null) return "";
		return communicationsFormat(calendar.getTime());
	}
	
	/** método publico para converter uma data para uma string no formato invariante, no fuso horário do dispositivo. (yyyy/MM/dd HH:mm:ss). */
	public String invariantDateTimeFormatInDeviceTimeZone(Date date)
	{
		// Same temporary device-zone swap as readerFormatInDeviceTimeZone, here on the invariant
		// date-time formatter.
		SimpleDateFormat formatter = getInvariantDateTimeFormatter();
		TimeZone current = formatter.getTimeZone();
		formatter.setTimeZone(TimeZone.getDefault());
		String s = formatter.format(date);
		formatter.setTimeZone(current);
		return s;
	}
	
	/** método publico para converter uma data para uma string no formato invariante, em utc. (yyyy/MM/dd HH:mm:ss). */
	public String invariantDateTimeFormatInUTC(Date date)
	{
		SimpleDateFormat formatter = getInvariantDateTimeFormatter();
		TimeZone current = formatter.getTimeZone();
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String s = formatter.format(date);
		formatter.setTimeZone(current);
		return s;
	}
		
	/** método publico para converter um calendário para uma string no formato invariante, no fuso horário do dispositivo. (yyyy/MM/dd HH:mm:ss). */
	public synchronized String invariantDateTimeFormatInDeviceTimeZone(Calendar calendar)
	{
		// Calendar variant: only the calendar's instant is used. Its own time zone is ignored in
		// favour of the device zone.
		SimpleDateFormat formatter = getInvariantDateTimeFormatter();
		TimeZone current = formatter.getTimeZone();
		formatter.setTimeZone(TimeZone.getDefault());
		String s = formatter.format(calendar.getTime());
		formatter.setTimeZone(current);
		return s;
	}
	
	/** método publico para converter um calendário para uma string no formato invariante, em utc. (yyyy/MM/dd HH:mm:ss). */
	public String invariantDateTimeFormatInUTC(Calendar calendar)
	{
		// Calendar variant: the calendar's own zone is ignored; the output is always in UTC.
		SimpleDateFormat formatter = getInvariantDateTimeFormatter();
		TimeZone current = formatter.getTimeZone();
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String s = formatter.format(calendar.getTime());
		formatter.setTimeZone(current);
		return s;
	}
	
	/**
	 * Formats with the formatter's current zone, which is UTC outside the zone-swapping methods.
	 */
	public synchronized String invariantDateTimeFormat(Date date)
	{
		return getInvariantDateTimeFormatter().format(date);
	}
	
	public String invariantDateTimeFormat(Calendar calendar)
	{
		return invariantDateTimeFormat(calendar.getTime());
	}

	//--------------------------------------------------------------------
	
	public String invariantDateTimeFormatWithMills(Date date)
	{
		return getInvariantDateTimeFormatterWithMills().format(date);
	}
	
	public String invariantDateTimeFormatWithMills(Calendar calendar)
	{
		return invariantDateTimeFormatWithMills(calendar.getTime());
	}
	
	public String invariantDateTimeMillisecondFormat(Date date)
	{
		return getInvariantDateTimeMillisecondFormatter().format(date);
	}
	
	public String invariantDateTimeMillisecondFormat(Calendar calendar)
	{
		return invariantDateTimeMillisecondFormat(calendar.getTime());
	}

	//--------------------------------------------------------------------
	
	public String invariantDateMinuteFormat(Date date)
	{
		return getInvariantDateMinuteFormatter().format(date);
	}
	
	public String invariantDateMinuteFormat(Calendar calendar)
	{
		return invariantDateMinuteFormat(calendar.getTime());
	}
	
	//--------------------------------------------------------------------
	
	public String invariantDateFormat(Date date)
	{
		return getInvariantDateFormatter().format(date);
	}
	
	public String invariantDateFormat(Calendar calendar)
	{
		return invariantDateFormat(calendar.getTime());
	}
	
	public String invariantMonthYearFormat(Date date)
	{
		return getInvariantMonthYearFormatter().format(date);
	}
	
	public String invariantMonthYearFormat(Calendar calendar)
	{
		return invariantMonthYearFormat(calendar.getTime());
	}
	
	// -----------------
	
	/** Converte uma string no formato data dos parametros da actividades para um objeto Date. */
	public Date activityParametersDateParse(String dataString)
	{
		// Returns null when the string does not parse; the exception is only logged. Callers must
		// check the result for null.
		Date date = null;
		try
		{
			// Only the "yyyy-MM-dd" prefix is read, at midnight UTC. Any text after the date is
			// ignored.
			date = getActivityParametrsFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	/** Converte uma string no formato data sqllite para um objeto Date. */
	public Date sqlLiteDateParse(String dataString)
	{
		Date date = null;
		try
		{
			date = getSqlLiteDateFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	/** Converte uma string no formato data/hora sqllite para um objeto Date. */
	public Date sqlLiteDateTimeParse(String dataString)
	{
		Date date = null;
		try
		{
			date = getSqlLiteDateTimeFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	//--------------------

	/** Converte uma string no formato data atualmente definido para edição para um objeto Date. (MM/dd/yyyy HH:mm:ss). */
	public Date writerParse(String dataString)
	{
		Date date = null;
		try
		{
			// Expects the US month-first writer pattern; a day-first string may parse to a
			// different date instead of failing.
			date = getWriterFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	//--------------------

	/** Converte uma string para um objeto Date, tentando cada um dos formatos conhecidos por ordem. */
	public Date dateParser(String dataString)
	{
	    // Order matters because SimpleDateFormat parses leniently and ignores trailing text. The
	    // first pattern that accepts a prefix of the input wins. For example, "2024-01-05
	    // 10:00:00.123" is taken by communicationsDateFormat before the millisecond pattern is
	    // tried, so the milliseconds are dropped. Null comes back only when every pattern fails.
	    // A string that starts with a four-digit year skips the day/month-first patterns.
	    boolean yearFirst = dataString != null && dataString.matches("\\d{4}[-/].*");
	    Date dt = yearFirst ? null : dateParserIn( dataString, dateFormatPT );
	    if( dt == null && !yearFirst ) dt = dateParserIn( dataString, dateFormatMedium2US );
	    if( dt == null && !yearFirst ) dt = dateParserIn( dataString, dateFormatMediumUS );
	    if( dt == null && !yearFirst ) dt = dateParserIn( dataString, dateFormatUS );
	    if( dt == null && !yearFirst ) dt = dateParserIn( dataString, dateFormatMediumPT );
	    if( dt == null ) dt = dateParserIn( dataString, communicationsDateFormat );
	    if( dt == null ) dt = dateParserIn( dataString, invariantDateTimeMillisecondFormat );    
	    if( dt == null ) dt = dateParserIn( dataString, invariantDateTimeFormat );
	    if( dt == null ) dt = dateParserIn( dataString, invariantDateMinuteFormat );
	    if( dt == null ) dt = dateParserIn( dataString, invariantDateFormat );    
	    if( dt == null ) dt = dateParserIn( dataString, invariantMonthYearFormat );
	    if( dt == null ) dt = dateParserIn( dataString, sqlliteDateTimeFormat );
	    if( dt == null ) dt = dateParserIn( dataString, sqlliteDateFormat );
	    if( dt == null ) dt = dateParserIn( dataString, activityParametersDateTimeFormat );
	    if( dt == null ) dt = dateParserIn( dataString, activityParametersDateFormat );
	    return dt;
	}
	
	/**
	 * Tries one formatter and returns null instead of throwing when it does not parse. Failures
	 * are logged at error level, so dateParser logs one entry for every pattern that rejects the
	 * input before a match.
	 */
	public Date dateParserIn( String dataString, SimpleDateFormat frmt )
	{
		Date data = null;
	    try
	    {
	         data = frmt.parse( dataString );
	    }
	    catch (Exception ex)
	    {
	        Log.e("Quatenus", ex.toString());
	    }
	    return data;
	}
		
	//--------------------

	/** Converte uma string no formato data atualmente definido para leitura para um objeto Date. (pt: dd-MM-yyyy, us: MM/dd/yyyy). */
	public Date readerParse(String dataString)
	{
		Date date = null;
		try
		{
			// Which pattern is expected depends on the culture language at the moment of the call,
			// so the same string can give different dates.
			date = getReaderFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}

	//--------------------

	/** Converte uma string no formato data atualmente definido para leitura, no fuso horário do dispositivo, para um objeto Date. (pt: dd-MM-yyyy, us: MM/dd/yyyy). */
	public Date readerParseInDeviceTimeZone(String dataString)
	{
		Date date = null;
		try
		{
			SimpleDateFormat formatter = getReaderFormatter();
			TimeZone current = formatter.getTimeZone();
			// The zone swap is undone in finally so a ParseException cannot leave the shared
			// reader formatter in the device zone. Unparseable input is logged and yields null.
			formatter.setTimeZone(TimeZone.getDefault());
			try
			{
				date = formatter.parse(dataString);
			}
			finally
			{
				formatter.setTimeZone(current);
			}
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	//--------------------

	/** Converte uma string no formato data atualmente definido para leitura para um objeto Date. (pt: EEE dd-MM-yyyy, us: EEE dd/MM/yyyy). */
	public Date readerMediumParse(String dataString)
	{
		Date date = null;
		try
		{
			// Weekday names are matched against the default locale.
			date = getReaderMediumFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	public Date invariantDateTimeParse(String dataString)
	{
		Date date = null;
		try
		{
			date = getInvariantDateTimeFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	public Date invariantDateTimeMillisecondParse(String dataString)
	{
		Date date = null;
		try
		{
			date = getInvariantDateTimeMillisecondFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}

	public Date invariantDateParse(String dataString)
	{
		Date date = null;
		try
		{
			date = getInvariantDateFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	public Date invariantDateMinuteParse(String dataString)
	{
		Date date = null;
		try
		{
			date = getInvariantDateMinuteFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
	
	/** Converte uma string no formato das comunicações para um objeto Date. (yyyy-MM-dd HH:mm:ss). */
	public Date comnmunicationDateParse(String dataString)
	{
		Date date = null;
		try
		{
			// Any text after the seconds, such as milliseconds, is ignored by the parse.
			date = getCommunicationsFormatter().parse(dataString);
		}
		catch (Exception ex)
		{
			Log.i("Quatenus", ex.toString());
		}
		return date;
	}
}
