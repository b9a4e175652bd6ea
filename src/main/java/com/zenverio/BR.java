/*
 * Defines the integer ids that the data-binding layer uses to name bindable variables and
 * properties. With these ids, a binding's setVariable call and its property-change notifications
 * can refer to a variable by a constant instead of by its name. The ids run consecutively from 0
 * to 66, one per name, and follow the names in ascending character order, with the capitalised
 * AViewModel placed before every lowercase name. Three of these names (handler, viewModel and
 * selectedItems) match the bindable fields of the rent-reserve authorize binding.
 */
package com.zenverio;

/**
 * Holds only static int constants and keeps no instance state.
 */
public class BR {
    /**
     * Uppercase sorts before lowercase in character order, so this name takes id 1, ahead of
     * actViewModel.
     */
    public static final int AViewModel = 1;

    /**
     * Id 0 is the data-binding library's catch-all: a property-change notification carrying it
     * tells a binding that every property of the source may have changed.
     */
    public static final int _all = 0;

    public static final int actViewModel = 2;

    public static final int analytics = 3;

    public static final int audioAvailable = 4;

    public static final int clickhandler = 5;

    public static final int company = 6;

    public static final int customReason = 7;

    public static final int dateFormat = 8;

    public static final int dateFormatter = 9;

    public static final int driver = 10;

    public static final int elapsedTime = 11;

    public static final int error = 12;

    public static final int finishDate = 13;

    public static final int fleetBar = 14;

    public static final int geoarea = 15;

    public static final int handler = 16;

    public static final int hasChilds = 17;

    public static final int hasLogin = 18;

    public static final int hasRecordVoice = 19;

    public static final int isLocked = 20;

    public static final int isOther = 21;

    public static final int isSelected = 22;

    public static final int isVoiceEnabled = 23;

    public static final int item = 24;

    public static final int itemClickListener = 25;

    public static final int itemListener = 26;

    public static final int itemLongClickListener = 27;

    public static final int itemSelectionListener = 28;

    public static final int listener = 29;

    public static final int longClickhandler = 30;

    public static final int message = 31;

    public static final int messageDate = 32;

    public static final int messageDirectionResId = 33;

    public static final int messageSubject = 34;

    public static final int messageSubjectSpanned = 35;

    public static final int myCarPrefs = 36;

    public static final int noBrand = 37;

    public static final int noModel = 38;

    public static final int onClick = 39;

    public static final int onDeleteActionRequest = 40;

    public static final int onItemClick = 41;

    public static final int onItemListener = 42;

    public static final int operationColor = 43;

    public static final int operationTextColor = 44;

    public static final int operationType = 45;

    public static final int partItem = 46;

    public static final int partMapping = 47;

    public static final int partType = 48;

    public static final int priorityDrawable = 49;

    public static final int selected = 50;

    public static final int selectedItems = 51;

    public static final int showAll = 52;

    public static final int showMap = 53;

    public static final int showStateNetwork = 54;

    public static final int showStateNetworkInternet = 55;

    public static final int showStateNetworkInternetServer = 56;

    public static final int showStateNetworkServer = 57;

    public static final int showStateNotEvenNetwork = 58;

    public static final int showTypeMobile = 59;

    public static final int showTypeNone = 60;

    public static final int showTypeWifi = 61;

    public static final int startDate = 62;

    public static final int text = 63;

    public static final int title = 64;

    public static final int value = 65;

    /**
     * This is the last and highest id, 66, which gives 67 ids in all when _all is counted.
     */
    public static final int viewModel = 66;
}
