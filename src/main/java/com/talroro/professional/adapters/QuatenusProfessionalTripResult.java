/*
 * Adds no members to QuatenusServiceWriterResult.
 */
package com.talroro.professional.adapters;

import com.dornevan.dal.QuatenusServiceWriterResult;

public class QuatenusProfessionalTripResult extends QuatenusServiceWriterResult {

}
