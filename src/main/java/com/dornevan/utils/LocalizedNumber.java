package com.dornevan.utils;

import android.util.Log;

import com.dornevan.system.QuatenusSystem;

import java.text.NumberFormat;
import java.util.Locale;

/** Classe de apoio a ler/escrever real localizado para a erp quatenus. */
public class LocalizedNumber
{
	private static LocalizedNumber instance;
    private static NumberFormat numberFormatPT;
    private static NumberFormat numberFormatUS;
    
    // ....................................................................        
    
	public static LocalizedNumber getInstance()
	{
		// Double-checked lazy initialisation. The formatters are configured before instance is
		// published, and the static formatters are only valid after getInstance has run once.
		if (instance == null)
		{
			synchronized (LocalizedNumber.class)
			{
				if (instance == null)
				{
			        // Fixed locales supply the decimal separators: "," for pt-PT and "." for
			        // en-US, independent of the device locale.
			        Locale currentLocale = new Locale( "pt", "PT" );
			        Locale currentLocale2 = new Locale( "en", "US" );
			        
			        numberFormatPT = NumberFormat.getInstance(currentLocale);
			        numberFormatUS = NumberFormat.getInstance(currentLocale2);
			        
			        // Grouping is turned off so that thousands separators are never written. For
			        // example, 1234.5 is written as "1234,5" in PT and "1234.5" in US, which lets
			        // readerParse pick a format from the separator alone.
			        numberFormatPT.setGroupingUsed(false);
			        numberFormatUS.setGroupingUsed(false);
			        
					instance = new LocalizedNumber();	
				}
			}
		}
		return instance;
	}
	
	/** método privado para devolver uma instância de um formatador de números para leitura. */
	private NumberFormat getReaderFormatter()
	{
		// Language "pt" selects the Portuguese comma-decimal format; any other value selects US.
		return QuatenusSystem.getCultureLanguage().equals("pt") ? numberFormatPT : numberFormatUS;
	}
	
	// .........................................................................................................
	
	/** método publico para converter uma string para um número; o separador decimal presente escolhe o formato. */
	public synchronized Number readerParse(String numberStr)
	{
		Number number = null;
		// Null input, or text that does not parse, yields null; the exception is only logged.
		if( numberStr != null )
		{
			//@formatter:off
			NumberFormat formatter = numberStr.contains(".") ? numberFormatUS : (numberStr.contains(",") ? numberFormatPT : getReaderFormatter());
			//@formatter:on
			try
			{
				number = formatter.parse(numberStr);
			}
			catch (Exception ex)
			{
				Log.i("Quatenus Error", ex.toString());
			}
		}
		return number;
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para leitura. */
	public String readerFormat(Number value)
	{
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para leitura. */
	public String readerFormat(Number value, int decimalDigits)
	{
		// Fraction digits beyond decimalDigits are rounded by the formatter's rounding mode. For
		// example, 2.345 with 2 digits gives "2.35" or "2,35".
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para leitura. */
	public String readerFormat(Float value)
	{
		// A null Float gives an empty string. The other boxed overloads pass null to the
		// formatter.
		if (value == null) return "";
		NumberFormat formatter = getReaderFormatter();
		// Formatting floatValue widens the value to double, so a float's binary error can appear
		// among the fraction digits.
		return formatter.format(value.floatValue());
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para leitura. */
	public String readerFormat(Float value, int decimalDigits)
	{
		if (value == null) return "";
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value.floatValue());
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para leitura. */
	public String readerFormat(Long value)
	{
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
	}

	public String readerFormat(Long value, int decimalDigits)
	{
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	public String readerFormat(long value)
	{
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
	}
	
	public String readerFormat(long value, int decimalDigits)
	{
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	public String readerFormat(double value)
	{
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
	}
	
	public String readerFormat(double value, int decimalDigits)
	{
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}

	/** método publico para converter um real para uma string no formato atualmente definido para leitura. */
	public String readerFormat(Double value)
	{
		NumberFormat formatter = getReaderFormatter();
		return formatter.format(value);
	}
	
	public String readerFormat(Double value, int decimalDigits)
	{
		NumberFormat formatter = getReaderFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	// .........................................................................................................
	
	/** método publico para converter uma string no formato atualmente definido para escrita para um número. */
	public Number writerParse(String numberStr)
	{
		Number number = null;
		if( numberStr != null )
		{
			// Writing and writer parsing always use the US "." decimal format, regardless of the
			// culture language.
			NumberFormat formatter = numberFormatUS;
			try
			{
				number = formatter.parse(numberStr);
			}
			catch (Exception ex)
			{
				Log.i("Quatenus Error", ex.toString());
			}
		}
		return number;
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para escrita. */
	public String writerFormat(Number value)
	{
		NumberFormat formatter = numberFormatUS;
		return formatter.format(value);
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para escrita. */
	public String writerFormat(Number value, int decimalDigits)
	{
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para escrita. */
	public String writerFormat(Float value)
	{
		if (value == null) return "";
		NumberFormat formatter = numberFormatUS;
		return formatter.format(value.floatValue());
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para escrita. */
	public String writerFormat(Float value, int decimalDigits)
	{
		if (value == null) return "";
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value.floatValue());
	}
	
	/** método publico para converter um número para uma string no formato atualmente definido para escrita. */
	public String writerFormat(double value)
	{
		NumberFormat formatter = numberFormatUS;
		return formatter.format(value);
	}
	
	public String writerFormat(double value, int decimalDigits)
	{
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	/** método publico para converter um real para uma string no formato atualmente definido para escrita. */
	public String writerFormat(Double value)
	{
		NumberFormat formatter = numberFormatUS;
		return formatter.format(value);
	}
	
	public String writerFormat(Double value, int decimalDigits)
	{
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	public String writerFormat(long value)
	{
		NumberFormat formatter = numberFormatUS;
		return formatter.format(value);
	}
	
	public String writerFormat(long value, int decimalDigits)
	{
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	public String writerFormat(Long value)
	{
		NumberFormat formatter = numberFormatUS;
		return formatter.format(value);
	}

	public String writerFormat(Long value, int decimalDigits)
	{
		NumberFormat formatter = getWriterFormatterWithDecimalDigits(decimalDigits);
		return formatter.format(value);
	}
	
	// .........................................................................................................
	
	private NumberFormat getReaderFormatterWithDecimalDigits(int digits)
	{
		// This sets the maximum fraction digits on a copy of the shared reader formatter and
		// returns that copy.
		NumberFormat formatter = (NumberFormat) getReaderFormatter().clone();
		formatter.setMaximumFractionDigits(digits);
		return formatter;
	}
	
	private NumberFormat getWriterFormatterWithDecimalDigits(int digits)
	{
		// This sets the maximum fraction digits on a copy of the shared US formatter, which is
		// also the plain writer formatter.
		NumberFormat formatter = (NumberFormat) numberFormatUS.clone();
		formatter.setMaximumFractionDigits(digits);
		return formatter;		
	}
}
