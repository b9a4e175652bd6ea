/*
 * Translates error identifiers into enum constants, each holding a numeric code, a textual key and
 * an Android string resource id for the message shown to users. Constants are grouped in numeric
 * bands: general codes below 200, then one hundred per area (QOSDMessage 200s, SIMCard 300s,
 * Device 400s, Active 500s, VehicleMaintenance 600s, DeviceStatisticsReset 700s). Two static
 * lookups, one by number and one by textual key, scan the constants in declaration order and fall
 * back to UnknownError when nothing matches. Every lookup therefore returns a non-null constant.
 * The three getters expose the values fixed at construction, and no mutable state is shared.
 */
package com.dornevan.errors;

import com.dornevan.R;

/**
 * Each constant passes its constructor arguments in the order numeric code, textual key, resource
 * id, which differs from the order the fields are declared below; new constants must keep that
 * argument order or the values land in the wrong fields.
 */
public enum QuatenusErrorCode {
    /**
     * Both lookups fall back to this constant, so a result of UnknownError means either that code
     * 1 or key "UnknownError" was given or that nothing matched; the return value alone does not
     * tell these cases apart.
     */
    UnknownError(1, "UnknownError", R.string.quatenus_error_code_1),
    /**
     * This general code (2) is distinct from the per-area variants such as
     * SIMCard_PermissionDenied (301), Device_PermissionDenied (401) and Active_PermissionDenied
     * (523); a lookup returns whichever one matches the exact number or key given.
     */
    PermissionDenied(2, "PermissionDenied", R.string.quatenus_error_code_2),
    /**
     * Codes 50 and 51 sit between the general codes and OK, outside every per-area hundred band.
     */
    ApplicationNameNullOrEmpty(50, "ApplicationNameNullOrEmpty", R.string.quatenus_error_code_50),
    ApplicationNameNotAllowed(51, "ApplicationNameNotAllowed", R.string.quatenus_error_code_51),
    /**
     * The textual key here is "NoError", not the constant name, so fromMessageErrorCode("NoError")
     * returns OK while fromMessageErrorCode("OK") finds nothing and returns UnknownError; name()
     * would still give "OK".
     */
    OK(100, "NoError", R.string.quatenus_error_code_100),

    /**
     * This key and the next one end in a space, and fromMessageErrorCode compares with equals, so
     * only "QOSDMessage_DeletedOrNotExistMessage " with that trailing space resolves to this
     * constant; the same string without it returns UnknownError.
     */
    QOSDMessage_DeletedOrNotExistMessage(200, "QOSDMessage_DeletedOrNotExistMessage ", R.string.quatenus_error_code_200),
    QOSDMessage_MessageNotInbound(201, "QOSDMessage_MessageNotInbound ", R.string.quatenus_error_code_201),
    QOSDMessage_NotHaveAccessToMessage(202, "QOSDMessage_NotHaveAccessToMessage", R.string.quatenus_error_code_202),
    QOSDMessage_MessageMarkedAsRead(203, "QOSDMessage_MessageMarkedAsRead", R.string.quatenus_error_code_203),
    QOSDMessage_MessageRecipientIdInputNull(204, "QOSDMessage_MessageRecipientIdInputNull", R.string.quatenus_error_code_204),

    /**
     * The SIMCard band runs from 300 to 338 with no gaps; every band from 200 upward is its own
     * hundred, so the hundreds digit of any code from 200 on identifies its area.
     */
    SIMCard_SIMCardNull(300, "SIMCard_SIMCardNull", R.string.quatenus_error_code_300),
    SIMCard_PermissionDenied(301, "SIMCard_PermissionDenied", R.string.quatenus_error_code_301),
    SIMCard_CompanyIdNull(302, "SIMCard_CompanyIdNull", R.string.quatenus_error_code_302),
    SIMCard_InvalidCompanyId(303, "SIMCard_InvalidCompanyId", R.string.quatenus_error_code_303),
    SIMCard_SIMCardNotFound(304, "SIMCard_SIMCardNotFound", R.string.quatenus_error_code_304),
    SIMCard_PermissionDeniedForOperationalSIMCard(305, "SIMCard_PermissionDeniedForOperationalSIMCard", R.string.quatenus_error_code_305),
    SIMCard_IccidNull(306, "SIMCard_IccidNull", R.string.quatenus_error_code_306),
    SIMCard_IccidTooLong(307, "SIMCard_IccidTooLong", R.string.quatenus_error_code_307),
    SIMCard_ImsiTooLong(308, "SIMCard_ImsiTooLong", R.string.quatenus_error_code_308),
    SIMCard_PinTooLong(309, "SIMCard_PinTooLong", R.string.quatenus_error_code_309),
    SIMCard_PukTooLong(310, "SIMCard_PukTooLong", R.string.quatenus_error_code_310),
    SIMCard_NotesTooLong(311, "SIMCard_NotesTooLong", R.string.quatenus_error_code_311),
    SIMCard_CommunicationNumberNull(312, "SIMCard_CommunicationNumberNull", R.string.quatenus_error_code_312),
    SIMCard_CommunicationNumberTooLong(313, "SIMCard_CommunicationNumberTooLong", R.string.quatenus_error_code_313),
    SIMCard_InvalidCommunicationNumber(314, "SIMCard_InvalidCommunicationNumber", R.string.quatenus_error_code_314),
    SIMCard_InvalidSimCardSize(315, "SIMCard_InvalidSimCardSize", R.string.quatenus_error_code_315),
    SIMCard_InvalidSimCardType(316, "SIMCard_InvalidSimCardType", R.string.quatenus_error_code_316),
    SIMCard_InvalidSimCardState(317, "SIMCard_InvalidSimCardState", R.string.quatenus_error_code_317),
    SIMCard_InvalidDeviceId(318, "SIMCard_InvalidDeviceId", R.string.quatenus_error_code_318),
    SIMCard_InvalidDeliveredUserId(319, "SIMCard_InvalidDeliveredUserId", R.string.quatenus_error_code_319),
    SIMCard_InvalidSupplierContractId(320, "SIMCard_InvalidSupplierContractId", R.string.quatenus_error_code_320),
    SIMCard_InvalidDeliveredDate(321, "SIMCard_InvalidDeliveredDate", R.string.quatenus_error_code_321),
    SIMCard_BatchNumberTooLong(322, "SIMCard_BatchNumberTooLong", R.string.quatenus_error_code_322),
    SIMCard_InvalidContainerId(323, "SIMCard_InvalidContainerId", R.string.quatenus_error_code_323),
    SIMCard_InvalidCommunicationNumberNetworkId(324, "SIMCard_InvalidCommunicationNumberNetworkId", R.string.quatenus_error_code_324),
    SIMCard_OperationalSimCardWithSupplierContractIdNotNull(325, "SIMCard_OperationalSimCardWithSupplierContractIdNotNull", R.string.quatenus_error_code_325),
    SIMCard_OperationalSimCardWithDeliveredUserIdNotNull(326, "SIMCard_OperationalSimCardWithDeliveredUserIdNotNull", R.string.quatenus_error_code_326),
    SIMCard_CompanyIdCannotBeUpdated(327, "SIMCard_CompanyIdCannotBeUpdated", R.string.quatenus_error_code_327),
    SIMCard_DuplicatedSIMCard(328, "SIMCard_DuplicatedSIMCard", R.string.quatenus_error_code_328),
    SIMCard_UnableToInsertSIMCard(329, "SIMCard_UnableToInsertSIMCard", R.string.quatenus_error_code_329),
    SIMCard_UnableToUpdateSIMCard(330, "SIMCard_UnableToUpdateSIMCard", R.string.quatenus_error_code_330),
    SIMCard_SIMCardTypeCannotBeUpdated(331, "SIMCard_SIMCardTypeCannotBeUpdated", R.string.quatenus_error_code_331),
    SIMCard_DeviceAlreadyAssociatedToAnotherSIMCard(332, "SIMCard_DeviceAlreadyAssociatedToAnotherSIMCard", R.string.quatenus_error_code_332),
    SIMCard_OldDeviceNotFound(333, "SIMCard_OldDeviceNotFound", R.string.quatenus_error_code_333),
    SIMCard_UnableToUpdateOldDevice(334, "SIMCard_UnableToUpdateOldDevice", R.string.quatenus_error_code_334),
    SIMCard_UnableToUpdateDevice(335, "SIMCard_UnableToUpdateDevice", R.string.quatenus_error_code_335),
    SIMCard_InvalidExtraData(336, "SIMCard_InvalidExtraData", R.string.quatenus_error_code_336),
    SIMCard_LauncherLicensingError(337, "SIMCard_LauncherLicensingError", R.string.quatenus_error_code_337),
    SIMCard_ExistingSIMCardReturnedOnInsertRequest(338, "SIMCard_ExistingSIMCardReturnedOnInsertRequest", R.string.quatenus_error_code_338),

    /**
     * The Device band runs from 400 to 439; similar situations in different areas get different
     * numbers, for example Device_SIMCardNotFound is 405 while SIMCard_SIMCardNotFound is 304.
     */
    Device_DeviceNull(400, "Device_DeviceNull", R.string.quatenus_error_code_400),
    Device_PermissionDenied(401, "Device_PermissionDenied", R.string.quatenus_error_code_401),
    Device_CompanyIdNull(402, "Device_CompanyIdNull", R.string.quatenus_error_code_402),
    Device_InvalidCompanyId(403, "Device_InvalidCompanyId", R.string.quatenus_error_code_403),
    Device_DeviceNotFound(404, "Device_DeviceNotFound", R.string.quatenus_error_code_404),
    Device_SIMCardNotFound(405, "Device_SIMCardNotFound", R.string.quatenus_error_code_405),
    Device_UnableToUpdateOldSIMCard(406, "Device_UnableToUpdateOldSIMCard", R.string.quatenus_error_code_406),
    Device_UnableToUpdateSimCard(407, "Device_UnableToUpdateSimCard", R.string.quatenus_error_code_407),
    Device_UnableToReadDeviceAssociatedWithNewSimCard(408, "Device_UnableToReadDeviceAssociatedWithNewSimCard", R.string.quatenus_error_code_408),
    Device_UnableToUpdateDeviceAssociatedWithNewSimCard(409, "Device_UnableToUpdateDeviceAssociatedWithNewSimCard", R.string.quatenus_error_code_409),
    Device_CompanyIdCannotBeUpdated(410, "Device_CompanyIdCannotBeUpdated", R.string.quatenus_error_code_410),
    Device_CodeNull(411, "Device_CodeNull", R.string.quatenus_error_code_411),
    Device_CodeTooLong(412, "Device_CodeTooLong", R.string.quatenus_error_code_412),
    Device_DescriptionNull(413, "Device_DescriptionNull", R.string.quatenus_error_code_413),
    Device_DescriptionTooLong(414, "Device_DescriptionTooLong", R.string.quatenus_error_code_414),
    Device_ShortDescriptionNull(415, "Device_ShortDescriptionNull", R.string.quatenus_error_code_415),
    Device_ShortDescriptionTooLong(416, "Device_ShortDescriptionTooLong", R.string.quatenus_error_code_416),
    Device_FactoryIdTooLong(417, "Device_FactoryIdTooLong", R.string.quatenus_error_code_417),
    Device_SerialNumberTooLong(418, "Device_SerialNumberTooLong", R.string.quatenus_error_code_418),
    Device_ImeiNull(419, "Device_ImeiNull", R.string.quatenus_error_code_419),
    Device_ImeiTooLong(420, "Device_ImeiTooLong", R.string.quatenus_error_code_420),
    /**
     * As with 200 and 201, this key has a trailing space, so a key lookup matches only
     * "Device_NotesTooLong " exactly and the unspaced name returns UnknownError.
     */
    Device_NotesTooLong(421, "Device_NotesTooLong ", R.string.quatenus_error_code_421),
    Device_DeviceTrackedObjectTypeNull(422, "Device_DeviceTrackedObjectTypeNull", R.string.quatenus_error_code_422),
    Device_DeviceTrackedObjectTypeTooLong(423, "Device_DeviceTrackedObjectTypeTooLong", R.string.quatenus_error_code_423),
    Device_InvalidDeviceTrackedObjectType(424, "Device_InvalidDeviceTrackedObjectType", R.string.quatenus_error_code_424),
    Device_InvalidDeviceTrackingType(425, "Device_InvalidDeviceTrackingType", R.string.quatenus_error_code_425),
    Device_InvalidDeviceState(426, "Device_InvalidDeviceState", R.string.quatenus_error_code_426),
    Device_InvalidDeviceTypeId(427, "Device_InvalidDeviceTypeId", R.string.quatenus_error_code_427),
    Device_InvalidDefaultUserId(428, "Device_InvalidDefaultUserId", R.string.quatenus_error_code_428),
    Device_InvalidOwnerUserId(429, "Device_InvalidOwnerUserId", R.string.quatenus_error_code_429),
    Device_InvalidContainerId(430, "Device_InvalidContainerId", R.string.quatenus_error_code_430),
    Device_InvalidMsgOsdTransmissionProtocol(431, "Device_InvalidMsgOsdTransmissionProtocol", R.string.quatenus_error_code_431),
    Device_DeprecatedMsgOsdTransmissionProtocol(432, "Device_DeprecatedMsgOsdTransmissionProtocol", R.string.quatenus_error_code_432),
    Device_InvalidMsgOsdTransmissionProtocolForMsgOsdCapableDevice(433, "Device_InvalidMsgOsdTransmissionProtocolForMsgOsdCapableDevice", R.string.quatenus_error_code_433),
    Device_InvalidAuxiliaryInputMode(434, "Device_InvalidAuxiliaryInputMode", R.string.quatenus_error_code_434),
    Device_DuplicatedDevice(435, "Device_DuplicatedDevice", R.string.quatenus_error_code_435),
    Device_UnableToInsertDevice(436, "Device_UnableToInsertDevice", R.string.quatenus_error_code_436),
    Device_UnableToUpdateDevice(437, "Device_UnableToUpdateDevice", R.string.quatenus_error_code_437),
    Device_CompanyInvalidLicense(438, "Device_CompanyInvalidLicense", R.string.quatenus_error_code_438),
    Device_LauncherLicensingError(439, "Device_LauncherLicensingError", R.string.quatenus_error_code_439),

    /**
     * The Active band runs from 500 to 540, and each of the three photo slots has its own code in
     * each photo group, for example 505, 506 and 507 for the invalid photo cases and 525, 526 and
     * 527 for the null write cases.
     */
    Active_ActiveNull(500, "Active_ActiveNull", R.string.quatenus_error_code_500),
    Active_DuplicatedActive(501, "Active_DuplicatedActive", R.string.quatenus_error_code_501),
    Active_UnableToInsertActive(502, "Active_UnableToInsertActive", R.string.quatenus_error_code_502),
    Active_UnableToUpdateActive(503, "Active_UnableToUpdateActive", R.string.quatenus_error_code_503),
    Active_MyTagLicensingError(504, "Active_MyTagLicensingError", R.string.quatenus_error_code_504),
    Active_InvalidPhoto(505, "Active_InvalidPhoto", R.string.quatenus_error_code_505),
    Active_InvalidPhoto2(506, "Active_InvalidPhoto2", R.string.quatenus_error_code_506),
    Active_InvalidPhoto3(507, "Active_InvalidPhoto3", R.string.quatenus_error_code_507),
    Active_UnableToGeneratePhotoThumbnail(508, "Active_UnableToGeneratePhotoThumbnail", R.string.quatenus_error_code_508),
    Active_UnableToGeneratePhoto2Thumbnail(509, "Active_UnableToGeneratePhoto2Thumbnail", R.string.quatenus_error_code_509),
    Active_UnableToGeneratePhoto3Thumbnail(510, "Active_UnableToGeneratePhoto3Thumbnail", R.string.quatenus_error_code_510),
    Active_InvalidCompanyId(511, "Active_InvalidCompanyId", R.string.quatenus_error_code_511),
    Active_InventoryTooLong(512, "Active_InventoryTooLong", R.string.quatenus_error_code_512),
    Active_InvalidLength(513, "Active_InvalidLength", R.string.quatenus_error_code_513),
    Active_InvalidWidth(514, "Active_InvalidWidth", R.string.quatenus_error_code_514),
    Active_InvalidHeight(515, "Active_InvalidHeight", R.string.quatenus_error_code_515),
    Active_InvalidWeight(516, "Active_InvalidWeight", R.string.quatenus_error_code_516),
    Active_AquistionDateNull(517, "Active_AquistionDateNull", R.string.quatenus_error_code_517),
    Active_InvalidAcquisitionDate(518, "Active_InvalidAcquisitionDate", R.string.quatenus_error_code_518),
    Active_InvalidSoldDate(519, "Active_InvalidSoldDate", R.string.quatenus_error_code_519),
    Active_AddToDefaultContainerNull(520, "Active_AddToDefaultContainerNull", R.string.quatenus_error_code_520),
    Active_InvalidAddToDefaultContainer(521, "Active_InvalidAddToDefaultContainer", R.string.quatenus_error_code_521),
    Active_UnableToSetDeviceContainer(522, "Active_UnableToSetDeviceContainer", R.string.quatenus_error_code_522),
    Active_PermissionDenied(523, "Active_PermissionDenied", R.string.quatenus_error_code_523),
    Active_InvalidDeviceTrackingType(524, "Active_InvalidDeviceTrackingType", R.string.quatenus_error_code_524),
    Active_WritePhotoNull(525, "Active_WritePhotoNull", R.string.quatenus_error_code_525),
    Active_WritePhoto2Null(526, "Active_WritePhoto2Null", R.string.quatenus_error_code_526),
    Active_WritePhoto3Null(527, "Active_WritePhoto3Null", R.string.quatenus_error_code_527),
    Active_InvalidWritePhoto(528, "Active_InvalidWritePhoto", R.string.quatenus_error_code_528),
    Active_InvalidWritePhoto2(529, "Active_InvalidWritePhoto2", R.string.quatenus_error_code_529),
    Active_InvalidWritePhoto3(530, "Active_InvalidWritePhoto3", R.string.quatenus_error_code_530),
    Active_InvalidDeviceTrackingType2(531, "Active_InvalidDeviceTrackingType2", R.string.quatenus_error_code_531),
    Active_UnableToParseAssociatedGeoAreas(532, "Active_UnableToParseAssociatedGeoAreas", R.string.quatenus_error_code_532),
    Active_UnableToUpdateAssociatedGeoAreas(533, "Active_UnableToUpdateAssociatedGeoAreas", R.string.quatenus_error_code_533),
    Active_UnableToParseAssociatedDevices(534, "Active_UnableToParseAssociatedDevices", R.string.quatenus_error_code_534),
    Active_UnableToUpdateAssociatedDevices(535, "Active_UnableToUpdateAssociatedDevices", R.string.quatenus_error_code_535),
    Active_UnableToParseAssociatedImeis(536, "Active_UnableToParseAssociatedImeis", R.string.quatenus_error_code_536),
    Active_UnableToUpdateAssociatedImeis(537, "Active_UnableToUpdateAssociatedImeis", R.string.quatenus_error_code_537),
    Active_AssociatedImeiNull(538, "Active_AssociatedImeiNull", R.string.quatenus_error_code_538),
    Active_AssociatedImeiTooLong(539, "Active_AssociatedImeiTooLong", R.string.quatenus_error_code_539),
    Active_ActiveColorTooLong(540, "Active_ActiveColorTooLong", R.string.quatenus_error_code_540),

    /**
     * The VehicleMaintenance band runs from 600 to 641; date and counter checks come in groups
     * where two codes cover each value alone and a third covers their order, for example 610 and
     * 611 for the inspection dates and 612 when the last date exceeds the next one.
     */
    VehicleMaintenance_VehicleMaintenanceNull(600, "VehicleMaintenance_VehicleMaintenanceNull", R.string.quatenus_error_code_600),
    VehicleMaintenance_UnableToUpdateVehicle(601, "VehicleMaintenance_UnableToUpdateVehicle", R.string.quatenus_error_code_601),
    VehicleMaintenance_CompanyIdNull(602, "VehicleMaintenance_CompanyIdNull", R.string.quatenus_error_code_602),
    VehicleMaintenance_InvalidCompanyId(603, "VehicleMaintenance_InvalidCompanyId", R.string.quatenus_error_code_603),
    VehicleMaintenance_PermissionDenied(604, "VehicleMaintenance_PermissionDenied", R.string.quatenus_error_code_604),
    VehicleMaintenance_MyFleetLicensingError(605, "VehicleMaintenance_MyFleetLicensingError", R.string.quatenus_error_code_605),
    VehicleMaintenance_InvalidVehicleId(606, "VehicleMaintenance_InvalidVehicleId", R.string.quatenus_error_code_606),
    VehicleMaintenance_InvalidDeviceId(607, "VehicleMaintenance_InvalidDeviceId", R.string.quatenus_error_code_607),
    VehicleMaintenance_VehicleNotFound(608, "VehicleMaintenance_VehicleNotFound", R.string.quatenus_error_code_608),
    VehicleMaintenance_DeviceIdHasChanged(609, "VehicleMaintenance_DeviceIdHasChanged", R.string.quatenus_error_code_609),
    VehicleMaintenance_InvalidInspectionLastDate(610, "VehicleMaintenance_InvalidInspectionLastDate", R.string.quatenus_error_code_610),
    VehicleMaintenance_InvalidInspectionNextDate(611, "VehicleMaintenance_InvalidInspectionNextDate", R.string.quatenus_error_code_611),
    VehicleMaintenance_InspectionLastDateGreaterThanInspectionNextDate(612, "VehicleMaintenance_InspectionLastDateGreaterThanInspectionNextDate", R.string.quatenus_error_code_612),
    VehicleMaintenance_InvalidInspectionPeriod(613, "VehicleMaintenance_InvalidInspectionPeriod", R.string.quatenus_error_code_613),
    VehicleMaintenance_InvalidMaintenanceLastDate(614, "VehicleMaintenance_InvalidMaintenanceLastDate", R.string.quatenus_error_code_614),
    VehicleMaintenance_InvalidMaintenanceNextDate(615, "VehicleMaintenance_InvalidMaintenanceNextDate", R.string.quatenus_error_code_615),
    VehicleMaintenance_MaintenanceLastDateGreaterThanMaintenanceNextDate(616, "VehicleMaintenance_MaintenanceLastDateGreaterThanMaintenanceNextDate", R.string.quatenus_error_code_616),
    VehicleMaintenance_InvalidPeriodicMaintenancePeriod(617, "VehicleMaintenance_InvalidPeriodicMaintenancePeriod", R.string.quatenus_error_code_617),
    VehicleMaintenance_InvalidPeriodicMaintenanceMileage(618, "VehicleMaintenance_InvalidPeriodicMaintenanceMileage", R.string.quatenus_error_code_618),
    VehicleMaintenance_InvalidMaintenanceLastMileage(619, "VehicleMaintenance_InvalidMaintenanceLastMileage", R.string.quatenus_error_code_619),
    VehicleMaintenance_InvalidMaintenanceNextMileage(620, "VehicleMaintenance_InvalidMaintenanceNextMileage", R.string.quatenus_error_code_620),
    VehicleMaintenance_MaintenanceLastDateMileageThanMaintenanceNextMileage(621, "VehicleMaintenance_MaintenanceLastDateMileageThanMaintenanceNextMileage", R.string.quatenus_error_code_621),
    VehicleMaintenance_InvalidMaintenanceLastHours(622, "VehicleMaintenance_InvalidMaintenanceLastHours", R.string.quatenus_error_code_622),
    VehicleMaintenance_InvalidMaintenanceNextHours(623, "VehicleMaintenance_InvalidMaintenanceNextHours", R.string.quatenus_error_code_623),
    VehicleMaintenance_MaintenanceLastHoursGreaterThanMaintenanceNextHours(624, "VehicleMaintenance_MaintenanceLastHoursGreaterThanMaintenanceNextHours", R.string.quatenus_error_code_624),
    VehicleMaintenance_InvalidPeriodicMaintenanceHours(625, "VehicleMaintenance_InvalidPeriodicMaintenanceHours", R.string.quatenus_error_code_625),
    VehicleMaintenance_InvalidTireMaintenanceLastDate(626, "VehicleMaintenance_InvalidTireMaintenanceLastDate", R.string.quatenus_error_code_626),
    VehicleMaintenance_InvalidTireMaintenanceNextDate(627, "VehicleMaintenance_InvalidTireMaintenanceNextDate", R.string.quatenus_error_code_627),
    VehicleMaintenance_InvalidTireMaintenanceLastMileage(628, "VehicleMaintenance_InvalidTireMaintenanceLastMileage", R.string.quatenus_error_code_628),
    VehicleMaintenance_InvalidTireMaintenanceNextMileage(629, "VehicleMaintenance_InvalidTireMaintenanceNextMileage", R.string.quatenus_error_code_629),
    VehicleMaintenance_TireMaintenanceLastDateGreaterThanTireMaintenanceNextDate(630, "VehicleMaintenance_TireMaintenanceLastDateGreaterThanTireMaintenanceNextDate", R.string.quatenus_error_code_630),
    VehicleMaintenance_TireMaintenanceLastMileageGreaterThanTireMaintenanceNextMileage(631, "VehicleMaintenance_TireMaintenanceLastMileageGreaterThanTireMaintenanceNextMileage", R.string.quatenus_error_code_631),
    VehicleMaintenance_InvalidOilMaintenanceLastDate(632, "VehicleMaintenance_InvalidOilMaintenanceLastDate", R.string.quatenus_error_code_632),
    VehicleMaintenance_InvalidOilMaintenanceNextDate(633, "VehicleMaintenance_InvalidOilMaintenanceNextDate", R.string.quatenus_error_code_633),
    VehicleMaintenance_InvalidOilMaintenanceLastMileage(634, "VehicleMaintenance_InvalidOilMaintenanceLastMileage", R.string.quatenus_error_code_634),
    VehicleMaintenance_InvalidOilMaintenanceNextMileage(635, "VehicleMaintenance_InvalidOilMaintenanceNextMileage", R.string.quatenus_error_code_635),
    VehicleMaintenance_OilMaintenanceLastDateGreaterThanOilMaintenanceNextDate(636, "VehicleMaintenance_OilMaintenanceLastDateGreaterThanOilMaintenanceNextDate", R.string.quatenus_error_code_636),
    VehicleMaintenance_OilMaintenanceLastMileageGreaterThanOilMaintenanceNextMileage(637, "VehicleMaintenance_OilMaintenanceLastMileageGreaterThanOilMaintenanceNextMileage", R.string.quatenus_error_code_637),
    VehicleMaintenance_InvalidPeriodicOilMaintenanceMileage(638, "VehicleMaintenance_InvalidPeriodicOilMaintenanceMileage", R.string.quatenus_error_code_638),
    VehicleMaintenance_InvalidActiveColumnsFlags(639, "VehicleMaintenance_InvalidActiveColumnsFlags", R.string.quatenus_error_code_639),
    VehicleMaintenance_InvalidActiveColumnsFlags2(640, "VehicleMaintenance_InvalidActiveColumnsFlags2", R.string.quatenus_error_code_640),
    VehicleMaintenance_ActiveColumnsFlagsSetToNone(641, "VehicleMaintenance_ActiveColumnsFlagsSetToNone", R.string.quatenus_error_code_641),

    /**
     * The DeviceStatisticsReset band runs from 700 to 719; its flag codes 706 to 708 parallel 639
     * to 641 in the VehicleMaintenance band but keep distinct numbers, so fromErrorCode still
     * tells the two areas apart.
     */
    DeviceStatisticsReset_DeviceStatisticsResetNull(700, "DeviceStatisticsReset_DeviceStatisticsResetNull", R.string.quatenus_error_code_700),
    DeviceStatisticsReset_DuplicatedDeviceStatisticsReset(701, "DeviceStatisticsReset_DuplicatedDeviceStatisticsReset", R.string.quatenus_error_code_701),
    DeviceStatisticsReset_CompanyIdNull(702, "DeviceStatisticsReset_CompanyIdNull", R.string.quatenus_error_code_702),
    DeviceStatisticsReset_InvalidCompanyId(703, "DeviceStatisticsReset_InvalidCompanyId", R.string.quatenus_error_code_703),
    DeviceStatisticsReset_PermissionDenied(704, "DeviceStatisticsReset_PermissionDenied", R.string.quatenus_error_code_704),
    DeviceStatisticsReset_MyFleetLicensingError(705, "DeviceStatisticsReset_MyFleetLicensingError", R.string.quatenus_error_code_705),
    DeviceStatisticsReset_InvalidActiveColumnsFlags(706, "DeviceStatisticsReset_InvalidActiveColumnsFlags", R.string.quatenus_error_code_706),
    DeviceStatisticsReset_InvalidActiveColumnsFlags2(707, "DeviceStatisticsReset_InvalidActiveColumnsFlags2", R.string.quatenus_error_code_707),
    DeviceStatisticsReset_ActiveColumnsFlagsSetToNone(708, "DeviceStatisticsReset_ActiveColumnsFlagsSetToNone", R.string.quatenus_error_code_708),
    DeviceStatisticsReset_InvalidDeviceId(709, "DeviceStatisticsReset_InvalidDeviceId", R.string.quatenus_error_code_709),
    DeviceStatisticsReset_StatisticsDateIsNull(710, "DeviceStatisticsReset_StatisticsDateIsNull", R.string.quatenus_error_code_710),
    DeviceStatisticsReset_InvalidStatisticsDate(711, "DeviceStatisticsReset_InvalidStatisticsDate", R.string.quatenus_error_code_711),
    DeviceStatisticsReset_DeviceStatisticsResetWithAllCountersCannotBeUpdated(712, "DeviceStatisticsReset_DeviceStatisticsResetWithAllCountersCannotBeUpdated", R.string.quatenus_error_code_712),
    DeviceStatisticsReset_InvalidDeviceId2(713, "DeviceStatisticsReset_InvalidDeviceId2", R.string.quatenus_error_code_713),
    DeviceStatisticsReset_InvalidTotalJournalNavigationDistance(714, "DeviceStatisticsReset_InvalidTotalJournalNavigationDistance", R.string.quatenus_error_code_714),
    DeviceStatisticsReset_InvalidTotalJournalElapsedTime(715, "DeviceStatisticsReset_InvalidTotalJournalElapsedTime", R.string.quatenus_error_code_715),
    DeviceStatisticsReset_TotalJournalNavigationDistanceIsNull(716, "DeviceStatisticsReset_TotalJournalNavigationDistanceIsNull", R.string.quatenus_error_code_716),
    DeviceStatisticsReset_TotalJournalElapsedTimeIsNull(717, "DeviceStatisticsReset_TotalJournalElapsedTimeIsNull", R.string.quatenus_error_code_717),
    DeviceStatisticsReset_UnableToUpdateDeviceStatisticsReset(718, "DeviceStatisticsReset_UnableToUpdateDeviceStatisticsReset", R.string.quatenus_error_code_718),
    /**
     * The comma before the semicolon is allowed by Java and simply ends the constant list; any new
     * constant must be placed before the semicolon.
     */
    DeviceStatisticsReset_UnableToInsertDeviceStatisticsReset(719, "DeviceStatisticsReset_UnableToInsertDeviceStatisticsReset", R.string.quatenus_error_code_719),;




    /**
     * The numeric code that fromErrorCode compares against; every constant has a different value,
     * which keeps that lookup unambiguous.
     */
    private int errorCode;
    /**
     * An Android R.string id, an int that the resource system resolves to a localized string; in
     * every constant the resource name ends with the constant's own code, for example code 404
     * uses quatenus_error_code_404.
     */
    private int resMsg;
    /**
     * The textual key searched by fromMessageErrorCode; it equals the constant name except for OK
     * ("NoError") and the three keys with a trailing space (200, 201, 421).
     */
    private String messageErrorCode;

    /**
     * Enum constructors are implicitly private, so these values are fixed per constant when the
     * enum class is initialised; the second parameter is stored as messageErrorCode, not as a
     * display message.
     */
    QuatenusErrorCode(int errorCode, String message, int resMsg) {
        // The fields are assigned only here and are private, so nothing outside this enum can
        // change them after construction.
        this.messageErrorCode = message;
        this.errorCode = errorCode;
        this.resMsg = resMsg;

    }

    /**
     * Returns the numeric code that fromErrorCode matches on, so a constant built with
     * fromErrorCode(n) returns n here unless the fallback UnknownError was chosen.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the resource id rather than text; the caller needs an Android Context or Resources
     * to turn it into a message, for example with getString(getResMsg()).
     */
    public int getResMsg() {
        return resMsg;
    }

    /**
     * Never null, because each constant passes a string literal; fromMessageErrorCode relies on
     * this when it calls equals on the result.
     */
    public String getMessageErrorCode(){
        return messageErrorCode;
    }

    /**
     * Finds the constant with the given numeric code by scanning in declaration order. For
     * example, fromErrorCode(404) returns Device_DeviceNotFound, while fromErrorCode(0) or
     * fromErrorCode(99) returns UnknownError, whose getErrorCode() is 1, so the caller loses the
     * number it passed in.
     */
    public static QuatenusErrorCode fromErrorCode(int ec){
        // Starting from UnknownError means the method returns a usable constant even when no code
        // matches, instead of null.
        QuatenusErrorCode errorCode = QuatenusErrorCode.UnknownError;
        // values() returns a new array on each call, but its length and order always match the
        // declaration order, so this count stays correct for the indexed reads inside the loop.
        int size = QuatenusErrorCode.values().length;

        // Declaration order decides which constant is found first, and because the codes are
        // unique at most one constant can match.
        for(int i=0; i<size; i++){
            // The comparison is on int values, so negative or out-of-band numbers just fail to
            // match and leave the default in place.
            if(QuatenusErrorCode.values()[i].getErrorCode() == ec){
                errorCode = QuatenusErrorCode.values()[i];
                // Breaking here returns the first match without scanning the remaining constants.
                break;
            }
        }
        // This is either the matched constant or UnknownError, never null.
        return errorCode;
    }

    /**
     * Finds the constant whose textual key equals the argument exactly, case-sensitive and without
     * trimming. A null or empty argument matches nothing and returns UnknownError, because
     * String.equals(null) returns false and no key is empty. For example, "SIMCard_IccidNull"
     * returns the constant with code 306.
     */
    public static QuatenusErrorCode fromMessageErrorCode(String messageErrorCode){
        // Same fallback as fromErrorCode, so callers can read getErrorCode() and getResMsg() on
        // the result without a null check.
        QuatenusErrorCode errorCode = QuatenusErrorCode.UnknownError;
        int size = QuatenusErrorCode.values().length;

        for(int i=0; i<size; i++){
            // The call is made on each stored key rather than on the argument, which is why a null
            // argument does not throw here.
            if(QuatenusErrorCode.values()[i].getMessageErrorCode().equals(messageErrorCode)){
                errorCode = QuatenusErrorCode.values()[i];
                break;
            }
        }
        // An unmatched key yields UnknownError, so spelling, case or a missing trailing space all
        // produce code 1 and the message for resource quatenus_error_code_1.
        return errorCode;
    }

}
