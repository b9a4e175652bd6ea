/*
 * Turns a SAX-parsed device-statistics XML document into QuatenusDeviceStatistics records, added
 * to a list the caller supplies. startDocument empties that list and the text buffer. Each
 * DeviceStatisticData start tag creates a fresh record held in stat. The end hook copies each
 * child element's trimmed text into the matching setter, and the DeviceStatisticData end tag adds
 * the record to the list. Text is read from the inherited valorActual buffer, which is cleared at
 * every element start and end, so each read sees only the text since the last tag; the
 * QuatenusEncryptedResult is only handed to the superclass.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parse state lives in instance fields shared across callbacks, so one instance can serve one
 * parse at a time. Reusing it for a second document afterwards works because startDocument resets
 * the list and the buffer. Results are never returned: the caller reads them from the same List
 * object it passed to the constructor.
 */
public class GetDeviceStatisticsXMLHandler extends QuatenusDefaultHandler {
	
	/**
	 * Record being filled. It is replaced at each DeviceStatisticData start and never reset to
	 * null, so after a record's end tag it still points at the object already added to stats. Any
	 * field element parsed before the first DeviceStatisticData start finds it null, and its
	 * setter call throws NullPointerException.
	 */
	QuatenusDeviceStatistics stat = null;
	/**
	 * Caller-owned output list, written through rather than copied. The caller sees records as
	 * they are added and loses the list's earlier contents when startDocument clears it; a null
	 * list makes startDocument throw.
	 */
	List<QuatenusDeviceStatistics> stats = null;
	
	/**
	 * Only stores the list reference as given; nothing is parsed here, and the result object goes
	 * straight to the superclass without being kept in this class.
	 */
	public GetDeviceStatisticsXMLHandler(List<QuatenusDeviceStatistics> stats, QuatenusEncryptedResult result) {
		super(result);
		this.stats = stats;
	}
	
	/**
	 * Runs once per parse before any element. The superclass setup runs first. Then a new buffer
	 * replaces any text left from an earlier parse, and the list is emptied. So parsing a document
	 * with 3 records and then one with 2 leaves exactly 2 records in the list.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		stats.clear();
	}

	/**
	 * Attributes are ignored; every value this handler stores comes from element text.
	 */
	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing at every start tag means the buffer holds only text after the most recent tag,
        // so for <DeviceCode>AB12</DeviceCode> the end hook reads AB12 and nothing from siblings
        // or the parent. Nothing in this class appends to valorActual; the text must come from
        // inherited character handling.
        valorActual.delete(0, valorActual.length());
        // Matching uses localName, so a namespace prefix on the tag does not matter, but SAX fills
        // localName only when the parser is namespace-aware. The comparison is case-sensitive:
        // deviceStatisticData would not start a record.
        if (localName.equals("DeviceStatisticData")) {
        	// A fresh object per record keeps the list entries distinct. Fields absent from the
        	// XML keep whatever the QuatenusDeviceStatistics constructor sets.
        	stat = new QuatenusDeviceStatistics();
        }		
    }

	/**
	 * Called for each closing tag through the inherited handler. The record boundary is checked
	 * first; every other element is treated as a field of stat, and its name picks both the setter
	 * and the parse method. Most values are a LocalizedNumber parse narrowed to float or long;
	 * four counts use Integer.parseInt, and the rest keep the trimmed text. The first matching
	 * name wins, and a name with no branch has no effect.
	 */
	@Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        // This test comes before the empty-text test because the record's buffer holds only text
        // after its last child's end tag, often just whitespace. Placed after it, that test would
        // skip the add.
        if (localName.equals("DeviceStatisticData")) {
        	// Adds the same object the field branches wrote to. stat keeps pointing at it, so a
        	// field element placed after this end tag but before the next record start would
        	// change the record already in the list.
        	stats.add(stat);
        } else {
        	// Empty or whitespace-only text skips the setter entirely. So <MaxJournalSpeed/> or
        	// <MaxJournalSpeed> </MaxJournalSpeed> leaves the field at its default instead of
        	// parsing an empty string, which Integer.parseInt would reject with
        	// NumberFormatException.
        	if (valorActual.toString().trim().length()>0) {
	        	// Ratios and other fractional values go through LocalizedNumber.readerParse, and
	        	// its Number result is narrowed with floatValue(). Float keeps about 7 significant
	        	// digits, so 0.123456789 is stored as roughly 0.12345679.
	        	if (localName.equals("AlarmEventsRatio")) {
	        		stat.setAlarmEventsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
	        	} else {
		        	// Both analog input averages take the same float path. They are matched by
		        	// separate names, so IO1 and IO2 values never overwrite each other.
		        	if (localName.equals("AverageDataAnalogIO1")) {
		        		stat.setAverageDataAnalogIO1(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
		        	} else {
			        	if (localName.equals("AverageDataAnalogIO2")) {
			        		stat.setAverageDataAnalogIO2(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			        	} else {
				        	// An average of a count can be fractional, for example 7.5 satellites
				        	// over a period, so it is kept as float here while the Min and Max
				        	// satellite counts further down are int.
				        	if (localName.equals("AverageGpsSatellitesCount")) {
				        		stat.setAverageGpsSatellitesCount(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
				        	} else {	
					        	if (localName.equals("AverageGsmSignalStrength")) {
					        		stat.setAverageGsmSignalStrength(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
					        	} else {
						        	// Altitude, CO2 emission and the other journal averages that
						        	// follow use the same locale-aware float parse, so the
						        	// separator rules of LocalizedNumber apply to all of them
						        	// alike.
						        	if (localName.equals("AverageJournalAltitude")) {
						        		stat.setAverageJournalAltitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
						        	} else {	
							        	if (localName.equals("AverageJournalCO2Emission")) {
							        		stat.setAverageJournalCO2Emission(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
							        	} else {
								        	// The three plain journal time fields are stored as
								        	// trimmed text with no parsing, so any content is
								        	// accepted and these branches cannot throw on format.
								        	if (localName.equals("AverageJournalDrivingTime")) {
								        		stat.setAverageJournalDrivingTime(valorActual.toString().trim());
								        	} else {	
									        	if (localName.equals("AverageJournalElapsedTime")) {
									        		stat.setAverageJournalElapsedTime(valorActual.toString().trim());
									        	} else {
										        	if (localName.equals("AverageJournalStoppedTime")) {
										        		stat.setAverageJournalStoppedTime(valorActual.toString().trim());
										        	} else {	
											        	// The AsString variants are likewise stored as
											        	// trimmed text, each in its own setter, so they are
											        	// independent of the plain and millisecond fields
											        	// around them.
											        	if (localName.equals("AverageJournalDrivingTimeAsString")) {
											        		stat.setAverageJournalDrivingTimeAsString(valorActual.toString().trim());
											        	} else {
												        	if (localName.equals("AverageJournalElapsedTimeAsString")) {
												        		stat.setAverageJournalElapsedTimeAsString(valorActual.toString().trim());
												        	} else {	
													        	if (localName.equals("AverageJournalStoppedTimeAsString")) {
													        		stat.setAverageJournalStoppedTimeAsString(valorActual.toString().trim());
													        	} else {
														        	// Millisecond values are narrowed with longValue(),
														        	// which keeps whole numbers exact far beyond float's
														        	// range. A float would already round 16777217 ms to
														        	// 16777216, while a long keeps it exact.
														        	if (localName.equals("AverageJournalDrivingTimeInMilliseconds")) {
														        		stat.setAverageJournalDrivingTimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
														        	} else {
															        	if (localName.equals("AverageJournalElapsedTimeInMilliseconds")) {
															        		stat.setAverageJournalElapsedTimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
															        	} else {	
																        	if (localName.equals("AverageJournalStoppedTimeInMilliseconds")) {
																        		stat.setAverageJournalStoppedTimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																        	} else {
																	        	// The location-point average stays float, although
																	        	// the location-point totals below are long, because
																	        	// an average of counts can be fractional.
																	        	if (localName.equals("AverageJournalLocationPoints")) {
																	        		stat.setAverageJournalLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																	        	} else {
																		        	if (localName.equals("AverageJournalNavigationDistance")) {
																		        		stat.setAverageJournalNavigationDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																		        	} else {
																			        	if (localName.equals("AverageJournalSpeed")) {
																			        		stat.setAverageJournalSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																			        	} else {
																				        	if (localName.equals("AverageJournalTemperature")) {
																				        		stat.setAverageJournalTemperature(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																				        	} else {
																					        	if (localName.equals("AverageJournalUnitConsumption")) {
																					        		stat.setAverageJournalUnitConsumption(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																					        	} else {
																						        	// Each motion axis has its own name and setter. X, Y
																						        	// and Z are matched separately here, and the Max and
																						        	// Min groups below follow the same three-way split.
																						        	if (localName.equals("AverageMotionX")) {
																						        		stat.setAverageMotionX(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																						        	} else {
																							        	if (localName.equals("AverageMotionY")) {
																							        		stat.setAverageMotionY(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																							        	} else {
																								        	if (localName.equals("AverageMotionZ")) {
																								        		stat.setAverageMotionZ(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																								        	} else {
																									        	if (localName.equals("CleanLocationPointsRatio")) {
																									        		stat.setCleanLocationPointsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																									        	} else {
																										        	// Device code and description are kept as text and
																										        	// only trimmed, so spaces around the value inside
																										        	// the tag are dropped: "  AB12 " becomes "AB12".
																										        	if (localName.equals("DeviceCode")) {
																										        		stat.setDeviceCode(valorActual.toString().trim());
																										        	} else {
																											        	if (localName.equals("DeviceDescription")) {
																											        		stat.setDeviceDescription(valorActual.toString().trim());
																											        	} else {
																												        	// The device id is stored through floatValue().
																												        	// Float holds whole numbers exactly only up to
																												        	// 16,777,216, so an id of 16777217 would be stored
																												        	// as 16777216.
																												        	if (localName.equals("DeviceId")) {
																												        		stat.setDeviceId(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																												        	} else {
																													        	// Unlike the fields around them, these counts use
																													        	// Integer.parseInt, which accepts only an optional
																													        	// sign and digits within int range. So "12" gives
																													        	// 12, while "12.0", "1,200" or "1.200" throw
																													        	// NumberFormatException. That exception is
																													        	// unchecked, is not wrapped in SAXException, and
																													        	// stops the parse before this record is added.
																													        	if (localName.equals("MaxGpsSatellitesCount")) {
																													        		stat.setMaxGpsSatellitesCount(Integer.parseInt(valorActual.toString().trim()));
																													        	} else {
																														        	if (localName.equals("MaxGsmSignalStrength")) {
																														        		stat.setMaxGsmSignalStrength(Integer.parseInt(valorActual.toString().trim()));
																														        	} else {
																															        	// The Max journal values use the same
																															        	// LocalizedNumber float path as the averages.
																															        	// Nothing ties a maximum to its minimum or average,
																															        	// so the stored values are exactly what the XML
																															        	// holds.
																															        	if (localName.equals("MaxJournalAltitude")) {
																															        		stat.setMaxJournalAltitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																															        	} else {
																																        	if (localName.equals("MaxJournalCO2Emission")) {
																																        		stat.setMaxJournalCO2Emission(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																        	} else {
																																	        	// Speed, temperature and unit consumption maxima are
																																	        	// parsed independently of the matching averages, so
																																	        	// a missing maximum leaves only that one field at
																																	        	// its default.
																																	        	if (localName.equals("MaxJournalSpeed")) {
																																	        		stat.setMaxJournalSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																	        	} else {
																																		        	if (localName.equals("MaxJournalTemperature")) {
																																		        		stat.setMaxJournalTemperature(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																		        	} else {
																																			        	if (localName.equals("MaxJournalUnitConsumption")) {
																																			        		stat.setMaxJournalUnitConsumption(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																			        	} else {
																																				        	if (localName.equals("MaxMotionX")) {
																																				        		stat.setMaxMotionX(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																				        	} else {
																																					        	if (localName.equals("MaxMotionY")) {
																																					        		stat.setMaxMotionY(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																					        	} else {
																																						        	if (localName.equals("MaxMotionZ")) {
																																						        		stat.setMaxMotionZ(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																						        	} else {
																																							        	// The three numbered stat slots are float like the
																																							        	// other maxima; their totals, TotalValueStat1 to 3,
																																							        	// are float too, further down.
																																							        	if (localName.equals("MaxValueStat1")) {
																																							        		stat.setMaxValueStat1(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																							        	} else {
																																								        	if (localName.equals("MaxValueStat2")) {
																																								        		stat.setMaxValueStat2(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																								        	} else {
																																									        	if (localName.equals("MaxValueStat3")) {
																																									        		stat.setMaxValueStat3(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																									        	} else {
																																										        	// The minimum satellite and GSM counts follow the
																																										        	// same Integer.parseInt rule as the maxima above, so
																																										        	// they need plain integer text with no grouping or
																																										        	// decimal part.
																																										        	if (localName.equals("MinGpsSatellitesCount")) {
																																										        		stat.setMinGpsSatellitesCount(Integer.parseInt(valorActual.toString().trim()));
																																										        	} else {
																																											        	if (localName.equals("MinGsmSignalStrength")) {
																																											        		stat.setMinGsmSignalStrength(Integer.parseInt(valorActual.toString().trim()));
																																											        	} else {
																																												        	if (localName.equals("MinJournalAltitude")) {
																																												        		stat.setMinJournalAltitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																												        	} else {
																																													        	if (localName.equals("MinJournalCO2Emission")) {
																																													        		stat.setMinJournalCO2Emission(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																													        	} else {
																																														        	if (localName.equals("MinJournalSpeed")) {
																																														        		stat.setMinJournalSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																														        	} else {
																																															        	if (localName.equals("MinJournalTemperature")) {
																																															        		stat.setMinJournalTemperature(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																															        	} else {
																																																        	if (localName.equals("MinJournalUnitConsumption")) {
																																																        		stat.setMinJournalUnitConsumption(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																        	} else {
																																																	        	if (localName.equals("MinMotionX")) {
																																																	        		stat.setMinMotionX(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																	        	} else {
																																																		        	if (localName.equals("MinMotionY")) {
																																																		        		stat.setMinMotionY(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																		        	} else {
																																																			        	if (localName.equals("MinMotionZ")) {
																																																			        		stat.setMinMotionZ(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																			        	} else {
																																																				        	// The power-off, power-on and sleep event ratios and
																																																				        	// the recovered-location ratios all take the float
																																																				        	// path. No range such as 0 to 1 is enforced on them
																																																				        	// here.
																																																				        	if (localName.equals("PowerOffEventsRatio")) {
																																																				        		stat.setPowerOffEventsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																				        	} else {
																																																					        	if (localName.equals("PowerOnEventsRatio")) {
																																																					        		stat.setPowerOnEventsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																					        	} else {
																																																						        	// The recovered and successfully recovered ratios go
																																																						        	// to separate setters, so one never fills in for the
																																																						        	// other when only one is present.
																																																						        	if (localName.equals("RecoveredLocationPointsRatio")) {
																																																						        		stat.setRecoveredLocationPointsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																						        	} else {
																																																							        	if (localName.equals("SleepEventsRatio")) {
																																																							        		stat.setSleepEventsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																							        	} else {
																																																								        	// The statistic date is kept as trimmed text and not
																																																								        	// parsed as a date, so its format is whatever the
																																																								        	// XML carries, and no parse error can come from it.
																																																								        	if (localName.equals("StatisticDate")) {
																																																								        		stat.setStatisticDate(valorActual.toString().trim());
																																																								        	} else {
																																																									        	if (localName.equals("SuccessfullyRecoveredLocationPointsRatio")) {
																																																									        		stat.setSuccessfullyRecoveredLocationPointsRatio(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																									        	} else {
																																																										        	// Totals switch to longValue(), so a count such as
																																																										        	// 3000000000, beyond int's maximum of 2147483647,
																																																										        	// still fits.
																																																										        	if (localName.equals("TotalAlarmEvents")) {
																																																										        		stat.setTotalAlarmEvents(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																										        	} else {
																																																											        	if (localName.equals("TotalCleanLocationPoints")) {
																																																											        		stat.setTotalCleanLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																											        	} else {
																																																												        	// Byte counters are long as well: 5368709120 bytes
																																																												        	// would overflow an int but fits here.
																																																												        	if (localName.equals("TotalCommunicationBytesInbound")) {
																																																												        		stat.setTotalCommunicationBytesInbound(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																												        	} else {
																																																													        	if (localName.equals("TotalCommunicationBytesOutbound")) {
																																																													        		stat.setTotalCommunicationBytesOutbound(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																													        	} else {
																																																														        	if (localName.equals("TotalDataAnalogIO1")) {
																																																														        		stat.setTotalDataAnalogIO1(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																														        	} else {
																																																															        	if (localName.equals("TotalDataAnalogIO2")) {
																																																															        		stat.setTotalDataAnalogIO2(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																															        	} else {
																																																																// The dirty, geo object, geo traffic and geo weather
																																																																// cache point totals follow the same long path. They
																																																																// are stored independently of the clean and
																																																																// recovered totals, and nothing checks that they add
																																																																// up.
																																																																if (localName.equals("TotalDirtyLocationPoints")) {
																																																																	stat.setTotalDirtyLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																} else {
																																																																	if (localName.equals("TotalGeoObjectIdPoints")) {
																																																																		stat.setTotalGeoObjectIdPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																	} else {
																																																																		if (localName.equals("TotalGeoTrafficIdPoints")) {
																																																																			stat.setTotalGeoTrafficIdPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																		} else {
																																																																			if (localName.equals("TotalGeoWeatherCacheIdPoints")) {
																																																																				stat.setTotalGeoWeatherCacheIdPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																			} else {
																																																																				// The CO2 emission total is float like the CO2
																																																																				// average and extremes above, unlike the count
																																																																				// totals around it, so a fractional total such as
																																																																				// 12.75 is kept.
																																																																				if (localName.equals("TotalJournalCO2Emission")) {
																																																																					stat.setTotalJournalCO2Emission(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																																				} else {
																																																																					// The journal time totals, including the daytime and
																																																																					// nighttime splits, are stored as text. Their order
																																																																					// in this chain does not matter, because each name
																																																																					// is compared exactly and matches only one branch.
																																																																					if (localName.equals("TotalJournalElapsedTime")) {
																																																																						stat.setTotalJournalElapsedTime(valorActual.toString().trim());
																																																																					} else {
																																																																						if (localName.equals("TotalJournalDrivingTime")) {
																																																																							stat.setTotalJournalDrivingTime(valorActual.toString().trim());
																																																																						} else {
																																																																							if (localName.equals("TotalJournalElapsedDaytime")) {
																																																																								stat.setTotalJournalElapsedDaytime(valorActual.toString().trim());
																																																																							} else {
																																																																								if (localName.equals("TotalJournalElapsedNighttime")) {
																																																																									stat.setTotalJournalElapsedNighttime(valorActual.toString().trim());
																																																																								} else {
																																																																									if (localName.equals("TotalJournalStoppedTime")) {
																																																																										stat.setTotalJournalStoppedTime(valorActual.toString().trim());
																																																																									} else {
																																																																										// The AsString totals are also plain trimmed text,
																																																																										// one setter per element name.
																																																																										if (localName.equals("TotalJournalElapsedTimeAsString")) {
																																																																											stat.setTotalJournalElapsedTimeAsString(valorActual.toString().trim());
																																																																										} else {
																																																																											if (localName.equals("TotalJournalDrivingTimeAsString")) {
																																																																												stat.setTotalJournalDrivingTimeAsString(valorActual.toString().trim());
																																																																											} else {
																																																																												if (localName.equals("TotalJournalElapsedDaytimeAsString")) {
																																																																													stat.setTotalJournalElapsedDaytimeAsString(valorActual.toString().trim());
																																																																												} else {
																																																																													if (localName.equals("TotalJournalElapsedNighttimeAsString")) {
																																																																														stat.setTotalJournalElapsedNighttimeAsString(valorActual.toString().trim());
																																																																													} else {
																																																																														if (localName.equals("TotalJournalStoppedTimeAsString")) {
																																																																															stat.setTotalJournalStoppedTimeAsString(valorActual.toString().trim());
																																																																														} else {
																																																																															// The millisecond totals use longValue(), so long
																																																																															// spans stay whole numbers, as the millisecond
																																																																															// averages above do.
																																																																															if (localName.equals("TotalJournalElapsedTimeInMilliseconds")) {
																																																																																stat.setTotalJournalElapsedTimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																															} else {
																																																																																if (localName.equals("TotalJournalDrivingTimeInMilliseconds")) {
																																																																																	stat.setTotalJournalDrivingTimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																} else {
																																																																																	if (localName.equals("TotalJournalElapsedDaytimeInMilliseconds")) {
																																																																																		stat.setTotalJournalElapsedDaytimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																	} else {
																																																																																		if (localName.equals("TotalJournalElapsedNighttimeInMilliseconds")) {
																																																																																			stat.setTotalJournalElapsedNighttimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																		} else {
																																																																																			if (localName.equals("TotalJournalStoppedTimeInMilliseconds")) {
																																																																																				stat.setTotalJournalStoppedTimeInMilliseconds(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																			} else {
																																																																																				// The estimated consumption cost is float, so a
																																																																																				// value such as 1234.56 is held to about 7
																																																																																				// significant digits. No currency handling or
																																																																																				// rounding step is applied here.
																																																																																				if (localName.equals("TotalJournalEstimatedUnitConsumptionCost")) {
																																																																																					stat.setTotalJournalEstimatedUnitConsumptionCost(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																																																				} else {
																																																																																					if (localName.equals("TotalJournalLocationPoints")) {
																																																																																						stat.setTotalJournalLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																					} else {
																																																																																						// The navigation distance total is float, while the
																																																																																						// journal count after it is long. When adding a
																																																																																						// field, the choice between floatValue() and
																																																																																						// longValue() decides whether fractions survive.
																																																																																						if (localName.equals("TotalJournalNavigationDistance")) {
																																																																																							stat.setTotalJournalNavigationDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																																																						} else {
																																																																																							if (localName.equals("TotalJournals")) {
																																																																																								stat.setTotalJournals(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																							} else {
																																																																																								if (localName.equals("TotalLocationPoints")) {
																																																																																									stat.setTotalLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																								} else {
																																																																																									if (localName.equals("TotalPowerOffEvents")) {
																																																																																										stat.setTotalPowerOffEvents(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																									} else {
																																																																																										// The power-on and power-off totals are stored
																																																																																										// separately from their ratios above; neither value
																																																																																										// is derived from the other in this handler.
																																																																																										if (localName.equals("TotalPowerOnEvents")) {
																																																																																											stat.setTotalPowerOnEvents(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																										} else {
																																																																																											if (localName.equals("TotalRecoveredLocationPoints")) {
																																																																																												stat.setTotalRecoveredLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																											} else {
																																																																																												if (localName.equals("TotalSleepEvents")) {
																																																																																													stat.setTotalSleepEvents(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																												} else {
																																																																																													if (localName.equals("TotalSuccessfullyRecoveredLocationPoints")) {
																																																																																														stat.setTotalSuccessfullyRecoveredLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																													} else {
																																																																																														if (localName.equals("TotalUnsuccessfullyRecoveredLocationPoints")) {
																																																																																															stat.setTotalUnsuccessfullyRecoveredLocationPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																														} else {
																																																																																															// The numbered stat totals are float, matching
																																																																																															// MaxValueStat1 to 3, unlike the long totals around
																																																																																															// them.
																																																																																															if (localName.equals("TotalValueStat1")) {
																																																																																																stat.setTotalValueStat1(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																																																															} else {
																																																																																																if (localName.equals("TotalValueStat2")) {
																																																																																																	stat.setTotalValueStat2(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																																																																} else {
																																																																																																	if (localName.equals("TotalValueStat3")) {
																																																																																																		stat.setTotalValueStat3(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
																																																																																																	} else {
																																																																																																		// Last branch of the chain. An element name matching
																																																																																																		// none of the tests ends here with no effect, so a
																																																																																																		// new XML field stays unread until a branch with the
																																																																																																		// right parse method is added above.
																																																																																																		if (localName.equals("TotalVisitPoints")) {
																																																																																																			stat.setTotalVisitPoints(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).longValue());
																																																																																																		}
																																																																																																	}	
																																																																																																}	
																																																																																															}	
																																																																																														}
																																																																																													}
																																																																																												}
																																																																																											}
																																																																																		        			}
																																																																																		        		}
																																																																																		        	}
																																																																																	        	}
																																																																																        			}
																																																																																        		}
																																																																														        	}
																																																	        	}
																																	        	}
															        		}	
															        	}
												        			}
												        		}
												        	}
									        			}
									        		}
									        	}
					        		        }
						        		}
						        	}
			        			}
			        		}
			        	}
	        			}
	        		}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
	        	}
        	
        	}
        }
        // Clearing after every end tag, handled or not, keeps this element's text from reaching
        // the next end hook. After </DeviceCode>, AB12 is gone, so the text read at
        // </DeviceStatisticData> starts empty. This line is not reached when a parse call above
        // throws.
        valorActual.delete(0, valorActual.length());
    }	
	
	
}
