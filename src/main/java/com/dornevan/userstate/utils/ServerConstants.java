/*
 * String constants for the user state service: relative endpoint paths for reading and setting
 * states and the sort columns and directions used when reading state configurations.
 */
package com.dornevan.userstate.utils;

public class ServerConstants {

	/**
	 * Four space-separated column names, the same count as the four directions below, so read
	 * position by position IsSuperState pairs with DESC and the other three with ASC.
	 */
	public static final String srv_user_state_get_sortColumnName = "IsSuperState Code ParentUserStateConfigurationId UserStateConfigurationId";
	
	public static final String srv_user_state_get_sortDirection = "DESC ASC ASC ASC";
	
	public static final String srv_new_user_state = "/quatenus10/qdats/SrvUserStatesSet.svc/soap";
	
	public static final Object srv_user_state_get = "/quatenus10/qdats/SrvUserStatesGet.svc/GetStatesConfigurations";
	
	public static final Object srv_macro_user_state_get = "/quatenus10/qdats/SrvUserStatesGet.svc/GetUserMacroStates";
	
	public static final String srv_last_user_state_byid_get = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetLastUserStatesByUserIds";
	
}
