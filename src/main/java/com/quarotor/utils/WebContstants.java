/*
 * Collects relative web-service paths and an alarm key name; the nested Alarm and Result classes
 * have private constructors and act only as constant holders.
 */
package com.quarotor.utils;

public class WebContstants {

	//alarm
	public static final String srv_activity_alarm_set = "/quatenus10/qdats/SrvEventsSet.svc/soap";
	public static final String srv_events_for_mobile_application_get = "/quatenus10/QDats/SrvEventsGet.svc/GetEventsForMobileApplication";

	public static final class Alarm {

		private Alarm() {

		}

		/**
		 * Same path as srv_events_for_mobile_application_get.
		 */
		public static final String WEB_SERVICE = "/quatenus10/QDats/SrvEventsGet.svc/GetEventsForMobileApplication";
		public static final String ALARM_TYPE = "alarmType";

		public static final class Result {

			private Result() {

			}
		}
	}
}
