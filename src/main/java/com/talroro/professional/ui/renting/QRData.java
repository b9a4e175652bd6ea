package com.talroro.professional.ui.renting;

import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;

import java.util.Locale;

public class QRData
{
	/**
	 * Both constructors overwrite these defaults; fromEnc passes Integer.MIN_VALUE for any part it
	 * cannot parse.
	 */
	private int assignmentId = -1;
	private int companyId = -1;

	public QRData(int assignmentId, int companyId)
	{
			this.assignmentId = assignmentId;
			this.companyId = companyId;
	}

	/**
	 * The company comes from the current preferences, not from the assignment.
	 */
	public QRData(VehicleAssignment vehicleAssignment)
	{
		this( vehicleAssignment.getVehicleAssignmentId(),
				ApplicationPreferences.getInstance( ).getCompanyId() );
	}

	public int getAssignmentId()
	{
		return assignmentId;
	}

	public int getCompanyId()
	{
		return companyId;
	}

	public String toEnc()
	{
		String cid = Integer.toHexString(companyId);
		String assignment = Obfuscate.obfuscate( assignmentId );
		String encoded = cid + assignment;
		return encoded.toUpperCase(Locale.getDefault());
	}

	public static QRData fromEnc( String encoded )
	{
		int companyId = Integer.MIN_VALUE;
		int assignmentId = Integer.MIN_VALUE;
		// A string of ten characters or fewer has no company part, so both ids stay
		// Integer.MIN_VALUE. For example, "1A" plus ten assignment characters is twelve long and
		// yields company 0x1A, which is 26.
		if( encoded != null && encoded.length() > 10 )
		{
			try
			{
				String assignmentStr = encoded.substring(encoded.length()-10);
				// Each part is parsed on its own, so a bad assignment part still lets a valid
				// company id through, and the reverse.
				assignmentId = Obfuscate.illuminate( assignmentStr );
			}
			catch (NumberFormatException ex)
			{
				LogUtils.printException( ex, false );
			}

			try
			{
				String companyStr = encoded.substring(0, encoded.length()-10);
				companyId = Integer.parseInt( companyStr, 16 );
			}
			catch (NumberFormatException ex)
			{
				LogUtils.printException( ex, false );
			}
		}

		return new QRData( assignmentId, companyId );
	}

	private static class Obfuscate
	{
		/**
		 * mod equals 36 to the fifth power, so every value reduced by it fits in five base-36
		 * digits. This is what lets pad5 give each half a fixed width.
		 */
		final static int mod = 60466176;
		final static int seed = 12345;
		final static int randRounds = 4;
		final static int feistelRounds = 4;

		private static int roundFunction( int v )
		{
			int g = (v+seed) % mod;
			for (int j = 0; j < randRounds; j++)
				g = (13*g + 1361423303) % mod;
			return g;
		}

		private static String obfuscate( int n )
		{
			// Splits n into a high and a low half in base mod, then runs rounds in which each half
			// is shifted by roundFunction of the other. illuminate undoes the same rounds in
			// reverse order.
			int L = n / mod;
			int R = n % mod;

			for (int i = 0; i < feistelRounds; i++)
			{
				L = (L + roundFunction(R)) % mod;
				R = (R + roundFunction(L)) % mod;
			}

			String left = Integer.toString(L, 36);
			String right = Integer.toString(R, 36);

			return pad5(left) + pad5(right);
		}

		private static int illuminate( String ns )
		{
			int L = Integer.valueOf(ns.substring(0, 5), 36);
			int R = Integer.valueOf(ns.substring(5, 10), 36);

			for (int i = 0; i < feistelRounds; i++)
			{
				R = (R - roundFunction(L)) % mod;
				L = (L - roundFunction(R)) % mod;
			}

			// Java's remainder keeps the sign of the dividend, so the subtractions can leave
			// negative halves. Adding mod brings them back into 0 to mod-1 before they are
			// recombined.
			L = (L+mod)%mod;
			R = (R+mod)%mod;

			return L*mod + R;
		}

		private static String pad5( String s )
		{
			// Left-pads with zeros to five characters, keeping the fixed ten-character layout that
			// fromEnc slices.
			return String.format( "%5s", s ).replace( ' ' , '0' ).toUpperCase( Locale.ENGLISH );
		}

		private static String pad10( String s )
		{
			return String.format( "%10s", s ).replace( ' ' , '0' ).toUpperCase( Locale.ENGLISH );
		}
	}
}
