/*
 * Carries the answers of a vehicle pickup form: which documents and pieces of equipment were
 * present, free-text notes, two fuel gauge readings and an optional mileage, with a plain getter
 * and setter for each. It implements Parcelable so a form can be passed between Android
 * components. writeToParcel writes the fields in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The field list is therefore also a
 * wire layout: adding, removing or reordering a field needs the same change in both methods at the
 * same position.
 */
package com.dornevan.mycarbase.web.dal;

import android.os.Parcel;
import android.os.Parcelable;

public class PickupFormData implements Parcelable {
    /**
     * Document checklist flags; each is sent as one byte, 1 for true and 0 for false, in the order
     * declared.
     */
    private boolean itemDocumentRegistration;
    private boolean itemDocumentTemporaryCertificate;
    private boolean itemDocumentInitialRegistrationLicense;
    private boolean itemDocumentInsurance;
    private boolean itemDocumentCirculationLicense;
    private boolean itemDocumentCirculationTax;
    private boolean itemFuelCard;
    private boolean itemTollsCard;
    private boolean itemSecondKey;
    private boolean itemOwnersManual;
    /**
     * Free text that may be null; Parcel.writeString and readString carry a null through as null.
     */
    private String itemDocumentOtherDocuments;
    /**
     * Equipment checklist flags, parceled one byte each right after itemDocumentOtherDocuments and
     * in declaration order.
     */
    private boolean inspectionEquipmentBatteryCables;
    private boolean inspectionEquipmentTowCord;
    private boolean inspectionEquipmentCargoCord;
    private boolean inspectionEquipmentJack;
    private boolean inspectionEquipmentJackExtender;
    private boolean inspectionEquipmentWheelSpanner;
    private boolean inspectionEquipmentFireExtinguisher;
    private boolean inspectionEquipmentCanvasCover;
    private boolean inspectionEquipmentSpareTire;
    private boolean inspectionEquipmentWarningTriangle;
    private boolean inspectionEquipmentRadio;
    private boolean inspectionEquipmentAntenna;
    private boolean inspectionEquipmentGps;
    private boolean inspectionEquipmentFirstAidKit;
    private boolean inspectionEquipmentReflectiveVest;
    private boolean inspectionEquipmentSpareBulbsAndFusesKit;
    private boolean inspectionEquipmentSnowChains;
    private boolean inspectionEquipmentShovel;
    private boolean inspectionEquipmentTireRepairKit;
    private String inspectionEquipmentOtherEquipments;
    private String inspectionDamageReported;
    /**
     * Stored as a short but parceled as a full int. The round trip keeps the value because every
     * short fits in an int: for example, -1 is written as -1 and cast back to -1.
     */
    private short inspectionFuelGauge;
    /**
     * Read and written right after inspectionFuelGauge, in the same int form.
     */
    private short inspectionFuelGauge2;
    /**
     * Boxed so that an unknown mileage can stay null; the parcel marks whether it is present with
     * a byte written before any float.
     */
    private Float inspectionCurrentMileage;

    /**
     * Rebuilds a form from a parcel produced by writeToParcel. It assumes the reader is positioned
     * at this object's first byte, and it consumes exactly what writeToParcel wrote, so the parcel
     * is left ready for whatever follows.
     */
    public PickupFormData(Parcel in) {
        // Any nonzero byte reads as true, so only 0 means false.
        itemDocumentRegistration = in.readByte() != 0;
        itemDocumentTemporaryCertificate = in.readByte() != 0;
        itemDocumentInitialRegistrationLicense = in.readByte() != 0;
        itemDocumentInsurance = in.readByte() != 0;
        itemDocumentCirculationLicense = in.readByte() != 0;
        itemDocumentCirculationTax = in.readByte() != 0;
        itemFuelCard = in.readByte() != 0;
        itemTollsCard = in.readByte() != 0;
        itemSecondKey = in.readByte() != 0;
        itemOwnersManual = in.readByte() != 0;
        // One free-text field sits between the two flag groups and two follow the equipment flags,
        // so a field added out of place shifts every later read.
        itemDocumentOtherDocuments = in.readString();
        inspectionEquipmentBatteryCables = in.readByte() != 0;
        inspectionEquipmentTowCord = in.readByte() != 0;
        inspectionEquipmentCargoCord = in.readByte() != 0;
        inspectionEquipmentJack = in.readByte() != 0;
        inspectionEquipmentJackExtender = in.readByte() != 0;
        inspectionEquipmentWheelSpanner = in.readByte() != 0;
        inspectionEquipmentFireExtinguisher = in.readByte() != 0;
        inspectionEquipmentCanvasCover = in.readByte() != 0;
        inspectionEquipmentSpareTire = in.readByte() != 0;
        inspectionEquipmentWarningTriangle = in.readByte() != 0;
        inspectionEquipmentRadio = in.readByte() != 0;
        inspectionEquipmentAntenna = in.readByte() != 0;
        inspectionEquipmentGps = in.readByte() != 0;
        inspectionEquipmentFirstAidKit = in.readByte() != 0;
        inspectionEquipmentReflectiveVest = in.readByte() != 0;
        inspectionEquipmentSpareBulbsAndFusesKit = in.readByte() != 0;
        inspectionEquipmentSnowChains = in.readByte() != 0;
        inspectionEquipmentShovel = in.readByte() != 0;
        inspectionEquipmentTireRepairKit = in.readByte() != 0;
        inspectionEquipmentOtherEquipments = in.readString();
        inspectionDamageReported = in.readString();
        // Narrowing cast back to short; writeToParcel widened this same value to an int.
        inspectionFuelGauge = (short) in.readInt();
        inspectionFuelGauge2 = (short) in.readInt();

        // Presence byte: 0 means there is no mileage and no float follows; any other value means a
        // float comes next.
        if (in.readByte() == 0) {
            inspectionCurrentMileage = null;
        } else {
            inspectionCurrentMileage = in.readFloat();
        }
    }

    /**
     * Leaves every flag false, every text field and the mileage null, and both gauges at 0 until
     * the setters fill them in.
     */
    public PickupFormData() {

    }

    /**
     * Returns 0 because the form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (itemDocumentRegistration ? 1 : 0));
        dest.writeByte((byte) (itemDocumentTemporaryCertificate ? 1 : 0));
        dest.writeByte((byte) (itemDocumentInitialRegistrationLicense ? 1 : 0));
        dest.writeByte((byte) (itemDocumentInsurance ? 1 : 0));
        dest.writeByte((byte) (itemDocumentCirculationLicense ? 1 : 0));
        dest.writeByte((byte) (itemDocumentCirculationTax ? 1 : 0));
        dest.writeByte((byte) (itemFuelCard ? 1 : 0));
        dest.writeByte((byte) (itemTollsCard ? 1 : 0));
        dest.writeByte((byte) (itemSecondKey ? 1 : 0));
        dest.writeByte((byte) (itemOwnersManual ? 1 : 0));
        // writeString accepts null, so unset text fields need no guard here.
        dest.writeString(itemDocumentOtherDocuments);
        dest.writeByte((byte) (inspectionEquipmentBatteryCables ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentTowCord ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentCargoCord ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentJack ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentJackExtender ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentWheelSpanner ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentFireExtinguisher ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentCanvasCover ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentSpareTire ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentWarningTriangle ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentRadio ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentAntenna ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentGps ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentFirstAidKit ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentReflectiveVest ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentSpareBulbsAndFusesKit ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentSnowChains ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentShovel ? 1 : 0));
        dest.writeByte((byte) (inspectionEquipmentTireRepairKit ? 1 : 0));
        dest.writeString(inspectionEquipmentOtherEquipments);
        dest.writeString(inspectionDamageReported);
        // Each gauge takes four bytes in the parcel even though only a short is kept.
        dest.writeInt(inspectionFuelGauge);
        dest.writeInt(inspectionFuelGauge2);
        // A null mileage becomes the single byte 0; a value such as 12345.5 becomes byte 1
        // followed by the float 12345.5. The null check must come first because writeFloat unboxes
        // the Float.
        if (inspectionCurrentMileage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(inspectionCurrentMileage);
        }
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<PickupFormData> CREATOR = new Parcelable.Creator<PickupFormData>() {
        @Override
        public PickupFormData createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so all the rules on read order live there.
            return new PickupFormData(in);
        }

        @Override
        public PickupFormData[] newArray(int size) {
            return new PickupFormData[size];
        }
    };

    /**
     * Each getter and setter below touches only its own field, with no validation or notification,
     * and any value is accepted.
     */
    public boolean isItemDocumentRegistration() {
        return itemDocumentRegistration;
    }

    public void setItemDocumentRegistration(boolean itemDocumentRegistration) {
        this.itemDocumentRegistration = itemDocumentRegistration;
    }

    public boolean isItemDocumentTemporaryCertificate() {
        return itemDocumentTemporaryCertificate;
    }

    public void setItemDocumentTemporaryCertificate(boolean itemDocumentTemporaryCertificate) {
        this.itemDocumentTemporaryCertificate = itemDocumentTemporaryCertificate;
    }

    public boolean isItemDocumentInitialRegistrationLicense() {
        return itemDocumentInitialRegistrationLicense;
    }

    public void setItemDocumentInitialRegistrationLicense(boolean itemDocumentInitialRegistrationLicense) {
        this.itemDocumentInitialRegistrationLicense = itemDocumentInitialRegistrationLicense;
    }

    public boolean isItemDocumentInsurance() {
        return itemDocumentInsurance;
    }

    public void setItemDocumentInsurance(boolean itemDocumentInsurance) {
        this.itemDocumentInsurance = itemDocumentInsurance;
    }

    public boolean isItemDocumentCirculationLicense() {
        return itemDocumentCirculationLicense;
    }

    public void setItemDocumentCirculationLicense(boolean itemDocumentCirculationLicense) {
        this.itemDocumentCirculationLicense = itemDocumentCirculationLicense;
    }

    public boolean isItemDocumentCirculationTax() {
        return itemDocumentCirculationTax;
    }

    public void setItemDocumentCirculationTax(boolean itemDocumentCirculationTax) {
        this.itemDocumentCirculationTax = itemDocumentCirculationTax;
    }

    public boolean isItemFuelCard() {
        return itemFuelCard;
    }

    public void setItemFuelCard(boolean itemFuelCard) {
        this.itemFuelCard = itemFuelCard;
    }

    public boolean isItemTollsCard() {
        return itemTollsCard;
    }

    public void setItemTollsCard(boolean itemTollsCard) {
        this.itemTollsCard = itemTollsCard;
    }

    public boolean isItemSecondKey() {
        return itemSecondKey;
    }

    public void setItemSecondKey(boolean itemSecondKey) {
        this.itemSecondKey = itemSecondKey;
    }

    public boolean isItemOwnersManual() {
        return itemOwnersManual;
    }

    public void setItemOwnersManual(boolean itemOwnersManual) {
        this.itemOwnersManual = itemOwnersManual;
    }

    /**
     * Returns null when no text was set or when a null was parceled.
     */
    public String getItemDocumentOtherDocuments() {
        return itemDocumentOtherDocuments;
    }

    /**
     * Any string, including an empty one or null, is stored as given.
     */
    public void setItemDocumentOtherDocuments(String itemDocumentOtherDocuments) {
        this.itemDocumentOtherDocuments = itemDocumentOtherDocuments;
    }

    public boolean isInspectionEquipmentBatteryCables() {
        return inspectionEquipmentBatteryCables;
    }

    public void setInspectionEquipmentBatteryCables(boolean inspectionEquipmentBatteryCables) {
        this.inspectionEquipmentBatteryCables = inspectionEquipmentBatteryCables;
    }

    public boolean isInspectionEquipmentTowCord() {
        return inspectionEquipmentTowCord;
    }

    public void setInspectionEquipmentTowCord(boolean inspectionEquipmentTowCord) {
        this.inspectionEquipmentTowCord = inspectionEquipmentTowCord;
    }

    public boolean isInspectionEquipmentCargoCord() {
        return inspectionEquipmentCargoCord;
    }

    public void setInspectionEquipmentCargoCord(boolean inspectionEquipmentCargoCord) {
        this.inspectionEquipmentCargoCord = inspectionEquipmentCargoCord;
    }

    public boolean isInspectionEquipmentJack() {
        return inspectionEquipmentJack;
    }

    public void setInspectionEquipmentJack(boolean inspectionEquipmentJack) {
        this.inspectionEquipmentJack = inspectionEquipmentJack;
    }

    public boolean isInspectionEquipmentJackExtender() {
        return inspectionEquipmentJackExtender;
    }

    public void setInspectionEquipmentJackExtender(boolean inspectionEquipmentJackExtender) {
        this.inspectionEquipmentJackExtender = inspectionEquipmentJackExtender;
    }

    public boolean isInspectionEquipmentWheelSpanner() {
        return inspectionEquipmentWheelSpanner;
    }

    public void setInspectionEquipmentWheelSpanner(boolean inspectionEquipmentWheelSpanner) {
        this.inspectionEquipmentWheelSpanner = inspectionEquipmentWheelSpanner;
    }

    public boolean isInspectionEquipmentFireExtinguisher() {
        return inspectionEquipmentFireExtinguisher;
    }

    public void setInspectionEquipmentFireExtinguisher(boolean inspectionEquipmentFireExtinguisher) {
        this.inspectionEquipmentFireExtinguisher = inspectionEquipmentFireExtinguisher;
    }

    public boolean isInspectionEquipmentCanvasCover() {
        return inspectionEquipmentCanvasCover;
    }

    public void setInspectionEquipmentCanvasCover(boolean inspectionEquipmentCanvasCover) {
        this.inspectionEquipmentCanvasCover = inspectionEquipmentCanvasCover;
    }

    public boolean isInspectionEquipmentSpareTire() {
        return inspectionEquipmentSpareTire;
    }

    public void setInspectionEquipmentSpareTire(boolean inspectionEquipmentSpareTire) {
        this.inspectionEquipmentSpareTire = inspectionEquipmentSpareTire;
    }

    public boolean isInspectionEquipmentWarningTriangle() {
        return inspectionEquipmentWarningTriangle;
    }

    public void setInspectionEquipmentWarningTriangle(boolean inspectionEquipmentWarningTriangle) {
        this.inspectionEquipmentWarningTriangle = inspectionEquipmentWarningTriangle;
    }

    public boolean isInspectionEquipmentRadio() {
        return inspectionEquipmentRadio;
    }

    public void setInspectionEquipmentRadio(boolean inspectionEquipmentRadio) {
        this.inspectionEquipmentRadio = inspectionEquipmentRadio;
    }

    public boolean isInspectionEquipmentAntenna() {
        return inspectionEquipmentAntenna;
    }

    public void setInspectionEquipmentAntenna(boolean inspectionEquipmentAntenna) {
        this.inspectionEquipmentAntenna = inspectionEquipmentAntenna;
    }

    public boolean isInspectionEquipmentGps() {
        return inspectionEquipmentGps;
    }

    public void setInspectionEquipmentGps(boolean inspectionEquipmentGps) {
        this.inspectionEquipmentGps = inspectionEquipmentGps;
    }

    public boolean isInspectionEquipmentFirstAidKit() {
        return inspectionEquipmentFirstAidKit;
    }

    public void setInspectionEquipmentFirstAidKit(boolean inspectionEquipmentFirstAidKit) {
        this.inspectionEquipmentFirstAidKit = inspectionEquipmentFirstAidKit;
    }

    public boolean isInspectionEquipmentReflectiveVest() {
        return inspectionEquipmentReflectiveVest;
    }

    public void setInspectionEquipmentReflectiveVest(boolean inspectionEquipmentReflectiveVest) {
        this.inspectionEquipmentReflectiveVest = inspectionEquipmentReflectiveVest;
    }

    public boolean isInspectionEquipmentSpareBulbsAndFusesKit() {
        return inspectionEquipmentSpareBulbsAndFusesKit;
    }

    public void setInspectionEquipmentSpareBulbsAndFusesKit(boolean inspectionEquipmentSpareBulbsAndFusesKit) {
        this.inspectionEquipmentSpareBulbsAndFusesKit = inspectionEquipmentSpareBulbsAndFusesKit;
    }

    public boolean isInspectionEquipmentSnowChains() {
        return inspectionEquipmentSnowChains;
    }

    public void setInspectionEquipmentSnowChains(boolean inspectionEquipmentSnowChains) {
        this.inspectionEquipmentSnowChains = inspectionEquipmentSnowChains;
    }

    public boolean isInspectionEquipmentShovel() {
        return inspectionEquipmentShovel;
    }

    public void setInspectionEquipmentShovel(boolean inspectionEquipmentShovel) {
        this.inspectionEquipmentShovel = inspectionEquipmentShovel;
    }

    public boolean isInspectionEquipmentTireRepairKit() {
        return inspectionEquipmentTireRepairKit;
    }

    public void setInspectionEquipmentTireRepairKit(boolean inspectionEquipmentTireRepairKit) {
        this.inspectionEquipmentTireRepairKit = inspectionEquipmentTireRepairKit;
    }

    /**
     * Returns the other-equipment text as given, possibly null.
     */
    public String getInspectionEquipmentOtherEquipments() {
        return inspectionEquipmentOtherEquipments;
    }

    public void setInspectionEquipmentOtherEquipments(String inspectionEquipmentOtherEquipments) {
        this.inspectionEquipmentOtherEquipments = inspectionEquipmentOtherEquipments;
    }

    /**
     * Returns the damage text as stored; it is null unless a setter or a parcel supplied one.
     */
    public String getInspectionDamageReported() {
        return inspectionDamageReported;
    }

    public void setInspectionDamageReported(String inspectionDamageReported) {
        this.inspectionDamageReported = inspectionDamageReported;
    }

    /**
     * Returns 0 on a form that was built empty and never set.
     */
    public short getInspectionFuelGauge() {
        return inspectionFuelGauge;
    }

    /**
     * Any short is kept, negative values included; no range for the gauge is enforced.
     */
    public void setInspectionFuelGauge(short inspectionFuelGauge) {
        this.inspectionFuelGauge = inspectionFuelGauge;
    }

    /**
     * Second gauge reading, independent of the first and parceled right after it.
     */
    public short getInspectionFuelGauge2() {
        return inspectionFuelGauge2;
    }

    public void setInspectionFuelGauge2(short inspectionFuelGauge2) {
        this.inspectionFuelGauge2 = inspectionFuelGauge2;
    }

    /**
     * Returns null when no mileage is recorded, so callers must check for null before unboxing it.
     */
    public Float getInspectionCurrentMileage() {
        return inspectionCurrentMileage;
    }

    /**
     * Passing null clears the mileage, and writeToParcel then writes only the 0 presence byte.
     */
    public void setInspectionCurrentMileage(Float inspectionCurrentMileage) {
        this.inspectionCurrentMileage = inspectionCurrentMileage;
    }
}
