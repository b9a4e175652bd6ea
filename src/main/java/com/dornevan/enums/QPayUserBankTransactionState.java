package com.dornevan.enums;

import androidx.core.util.ObjectsCompat;

/**
 * {@link QPayUserBankTransactionState} describes the state of a user bank transaction
 */
public enum QPayUserBankTransactionState {
    /**
     * The name for PENDING is matched exactly by byName("Pending").
     */
    PENDING("Pending", "P"),
    COMPLETED("Completed", "C"),
    DECLINED("Declined", "D"),
    FAILED("Failed", "F");

    private final String name;
    private final String code;

    /**
     * Constructor
     *
     * @param name {@link String}
     * @param code {@link String}
     */
    QPayUserBankTransactionState(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Getter for attribute {@code name}
     *
     * @return {@link String}
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for attribute {@code code}
     *
     * @return {@link String}
     */
    public String getCode() {
        return code;
    }

    /**
     * Search {@link QPayUserBankTransactionState} by {@link QPayUserBankTransactionState#name}
     *
     * @param name {@link String}
     * @return {@link QPayUserBankTransactionState} null if not found
     */
    public static QPayUserBankTransactionState byName(String name) {
        // ObjectsCompat.equals treats two nulls as equal, but no constant has a null name, so a
        // null argument simply falls through to null.
        for (QPayUserBankTransactionState state : values()) {
            if (ObjectsCompat.equals(name, state.name)) {
                return state;
            }
        }

        return null;
    }

    /**
     * Search {@link QPayUserBankTransactionState} by {@link QPayUserBankTransactionState#code}
     *
     * @param code {@link String}
     * @return {@link QPayUserBankTransactionState} null if not found
     */
    public static QPayUserBankTransactionState byCode(String code) {
        // Codes are single uppercase letters matched exactly; any other input, including
        // lowercase, yields null.
        for (QPayUserBankTransactionState state : values()) {
            if (ObjectsCompat.equals(code, state.code)) {
                return state;
            }
        }

        return null;
    }
}
