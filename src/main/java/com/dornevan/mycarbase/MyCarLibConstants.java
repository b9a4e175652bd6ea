/*
 * Supplies fixed lists of vehicle documents and equipment, each entry pairing a bit-flag value
 * with a string resource id, plus a comparator that orders such pairs by their localized text. The
 * flag values come from the two nested constant holders, but the arrays pick only some of them, so
 * flags such as TemporaryCertificate or Shovel never appear in a list. Because each flag is a
 * distinct power of two, a set of items can be held as a bitwise OR in one long.
 */
package com.dornevan.mycarbase;

import android.content.Context;

import androidx.core.util.Pair;

import com.zenverio.R;

import java.util.Comparator;

public class MyCarLibConstants {


    /**
     * Orders pairs alphabetically by the text each pair's resource id resolves to in the given
     * context, so the order follows the current locale and the flag values play no part.
     */
    public static Comparator<Pair<Long,Integer>> getVehicleItemsComparator(final Context context){
        return new Comparator<Pair<Long,Integer>>(){

            @Override
            public int compare(Pair<Long, Integer> leftPair, Pair<Long, Integer> rightPair) {
                return context.getString(leftPair.second).compareTo(context.getString(rightPair.second));
            }
        };
    }

    /**
     * Builds a new raw Pair array on each call, so a caller may sort it in place without affecting
     * later calls; four of the eight document flags between None and All are listed.
     */
    public static Pair<Long,Integer>[] getVehicleDocuments(){

        return new Pair[]{
            new Pair<>(SetVehicleAssignmentDocument.FuelCard, R.string.vehicle_document_fuel_card),
                    new Pair<>(SetVehicleAssignmentDocument.Insurance, R.string.vehicle_document_insurance),
                    new Pair<>(SetVehicleAssignmentDocument.TollsCard, R.string.vehicle_document_toll_card),
                    new Pair<>(SetVehicleAssignmentDocument.Registration, R.string.vehicle_document_vehicle_registration)
            };

    }
    /**
     * Same shape as the document list: twelve of the twenty equipment flags, in a fresh array per
     * call.
     */
    public static Pair<Long,Integer>[] getVehicleEquipment(){
        return new Pair[]{
                new Pair<>(SetVehicleAssignmentEquipment.WheelSpanner, R.string.vehicle_document_wheel_spanner),
                new Pair<>(SetVehicleAssignmentEquipment.Jack, R.string.vehicle_document_jack),
                new Pair<>(SetVehicleAssignmentEquipment.FireExtinguisher, R.string.vehicle_document_fire_extinguisher),
                new Pair<>(SetVehicleAssignmentEquipment.FirstAidKit, R.string.vehicle_document_first_aid_kit),
                new Pair<>(SetVehicleAssignmentEquipment.TireRepairKit, R.string.vehicle_document_tire_repair_kit),
                new Pair<>(SetVehicleAssignmentEquipment.SpareTire, R.string.vehicle_document_spare_tire),
                new Pair<>(SetVehicleAssignmentEquipment.WarningTriangle, R.string.vehicle_document_warning_triangle),
                new Pair<>(SetVehicleAssignmentEquipment.Radio, R.string.vehicle_document_radio),
                new Pair<>(SetVehicleAssignmentEquipment.Gps, R.string.vehicle_document_gps),
                new Pair<>(SetVehicleAssignmentEquipment.ReflectiveVest, R.string.vehicle_document_reflective_vest),
                new Pair<>(SetVehicleAssignmentEquipment.Antenna, R.string.vehicle_document_antenna),
                new Pair<>(SetVehicleAssignmentEquipment.SecondKey, R.string.vehicle_document_second_key)
        };

    }


    /**
     * Document flags, each a distinct power of two from 1 to 128, so several combine with OR and
     * are tested with AND; for example Insurance | FuelCard is 8 + 32 = 40, and None is the empty
     * set.
     */
    public static final class SetVehicleAssignmentDocument {
        public static final long None = 0;
        public static final long Registration = 1;
        public static final long TemporaryCertificate = 2;
        public static final long InitialRegistrationLicense = 4;
        public static final long Insurance  = 8;
        public static final long CirculationLicense= 16;
        public static final long FuelCard = 32;
        public static final long TollsCard = 64;
        public static final long CirculationTax=128;
        /**
         * All is the single bit 2^62, not the OR of the flags above (which is 255), so masking
         * with All matches none of the individual document flags.
         */
        public static final long All = 0x4000000000000000L;

        private SetVehicleAssignmentDocument(){
            // prevent instantiation
        }
    }

    /**
     * Equipment flags use the same scheme, powers of two from 1 up to 524288 (2^19); for example
     * Jack | SpareTire is 16 + 2048 = 2064.
     */
    public static final class SetVehicleAssignmentEquipment {
        public static final long None = 0;
        public static final long BatteryCables = 1;
        public static final long WheelSpanner =  2;
        public static final long TowCord = 4;
        public static final long CargoCord = 8;
        public static final long Jack = 16;
        public static final long JackExtender = 32;
        public static final long FireExtinguisher=64;
        public static final long SnowChains = 128;
        public static final long FirstAidKit = 256;
        public static final long TireRepairKit = 512;
        public static final long CanvasCover = 1024;
        public static final long SpareTire = 2048;
        public static final long WarningTriangle = 4096;
        public static final long Radio	= 8192;
        public static final long Gps = 16384;
        public static final long ReflectiveVest = 32768;
        public static final long SpareBulbsAndFusesKit = 65536;
        public static final long Antenna	= 131072;
        public static final long Shovel = 262144;
        public static final long SecondKey = 524288;
        /**
         * As with documents, All is bit 62 and shares no bit with the listed equipment flags.
         */
        public static final long All = 0x4000000000000000L;

        private SetVehicleAssignmentEquipment(){
            // prevent instantiation
        }
    }
}
