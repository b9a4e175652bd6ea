/*
 * Role features, each with a numeric id and a name; from(int) and from(String) convert back from
 * either and fall back to None instead of returning null.
 */
package com.dornevan.enums;

public enum RoleFeaturesEnum {
    None                    (0, ""),
    DocCredentialPrint      (1, "DocCredentialPrint"),
    DocCredentialAuthorize  (2, "DocCredentialAuthorize")
    ;

    // ---------------------------------------------------------------------------------------------
    // attributes
    // ---------------------------------------------------------------------------------------------
    private int mId;
    private String mName;

    // ---------------------------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------------------------
    RoleFeaturesEnum(int id, String name) {
        mId = id;
        mName = name;
    }

    // ---------------------------------------------------------------------------------------------
    // getters
    // ---------------------------------------------------------------------------------------------
    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }


    // ---------------------------------------------------------------------------------------------
    // utility methods
    // ---------------------------------------------------------------------------------------------
    public static RoleFeaturesEnum from(int id) {
        // Unknown ids give None, so None also stands for any unrecognised id; for example, from(7)
        // returns the same constant as from(0).
        RoleFeaturesEnum result = None;

        for(RoleFeaturesEnum e : RoleFeaturesEnum.values()) {
            if (e.getId() == id) {
                result = e;
                break;
            }
        }

        return result;
    }

    public static RoleFeaturesEnum from(String name) {
        RoleFeaturesEnum result = None;

        for (RoleFeaturesEnum e : RoleFeaturesEnum.values()) {
            // A null name never matches and yields None, and an empty name matches None, whose
            // name is empty. Matching is case-sensitive, so "doccredentialprint" gives None.
            if (e.getName().equals(name)) {
                result = e;
                break;
            }
        }

        return result;
    }
}
