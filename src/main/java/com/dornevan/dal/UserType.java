package com.dornevan.dal;

/**
 * Codes identifying the type of a user.
 */
public class UserType {

	/**
	 * These are one-character type codes. The fields are not final, so any class can reassign
	 * them.
	 */
	public static char GUEST = 'G';

	public static char USER = 'U';

	public static char MANAGER = 'M';

	public static char SUPERUSER = 'S';

	public static char ADMINISTATOR = 'A';

	public static char INTERNAL = 'I';

	/**
	 * A user of unknown type
	 */
	public static char UNKNOWN = '?';
}
