/*
 * Maps each role-service content type to the action executor that builds its runner and lists the
 * device requirements it needs. The constructor fills the map once from getCommandMap, which by
 * default registers the enum constants under their own content types. getExecutor and the two
 * feature lookups decode the service's content type through RoleServiceContentTypes.byType, look
 * up that entry, and pass on the service's extra parameters; a type that decodes to null gives
 * null. Each constant reads the same key.local.storage.only flag from those parameters to choose
 * its executor's constructor argument and its requirement set.
 */
package com.dornevan.roles.executor;

import android.content.Context;

import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement;
import com.dornevan.roles.executors.GenericApkDownload;
import com.dornevan.roles.executors.GenericDownload;

import java.util.HashMap;
import java.util.Map;

public class RoleServiceExecutorFactory {

    private final Context mContext;
    /**
     * Filled only in the constructor; each key is a content type and each value the handler for
     * that type.
     */
    private Map<RoleServiceContentTypes, RoleServiceActionExecutor> mFactory = new HashMap<RoleServiceContentTypes, RoleServiceActionExecutor>();

    /**
     * getCommandMap is overridable and runs during construction, so a subclass override executes
     * before that subclass's own field initializers; of this class's state it can rely only on
     * mContext, set just above.
     */
    public RoleServiceExecutorFactory(final Context context) {
        mContext = context;
        mFactory.putAll(getCommandMap());
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Builds a fresh map keyed by each constant's content type; if two constants shared a type,
     * the later one in declaration order would replace the earlier. With the three constants
     * shown, the map holds three entries: APPLICATION, FILE and DOCUMENT.
     */
    protected Map<RoleServiceContentTypes, RoleServiceExecutorEnum> getCommandMap() {
        Map<RoleServiceContentTypes, RoleServiceExecutorEnum> result;
        result = new HashMap<RoleServiceContentTypes, RoleServiceExecutorEnum>();
        RoleServiceExecutorEnum[] commands = RoleServiceExecutorEnum.values();
        for (RoleServiceExecutorEnum command : commands) {
            result.put(command.getContentType(), command);
        }
        return result;
    }

    /**
     * Decodes the content type to a key and asks that key's handler for a new runner, passing the
     * service's extra parameters and this factory's context; a null key yields null instead of a
     * runner.
     */
    public RoleServiceExecutor getExecutor(final RoleService roleService) {
        RoleServiceContentTypes key = RoleServiceContentTypes.byType(roleService.getRoleServiceContentType());
        return key == null ? null : mFactory.get(key).getExecutor(roleService.getExtraParams(), getContext());
    }

    /**
     * Required and optional lookups differ only in the isRequired flag; isRoleValid is true only
     * when both role and service are valid, and service.isValid() is not called when the role is
     * already invalid.
     */
    public RoleServiceExecutorRequirement[] getRequiredFeatures(Role role, RoleService service, boolean isService) {
        return getRequirements(service, role.isValid() && service.isValid(), true, isService);
    }

    public RoleServiceExecutorRequirement[] getOptionalFeatures(Role role, RoleService service, boolean isService) {
        return getRequirements(service, role.isValid() && service.isValid(), false, isService);
    }

    /**
     * Shared by both feature lookups; returns null when the content type does not decode,
     * otherwise whatever the handler returns, which may itself be null.
     */
    private RoleServiceExecutorRequirement[] getRequirements(RoleService service, boolean isRoleValid, boolean isRequired, boolean isService) {
        RoleServiceContentTypes key = RoleServiceContentTypes.byType(service.getRoleServiceContentType());
        return key == null ? null : mFactory.get(key).getRequirements(service.getExtraParams(), isRoleValid, isRequired, isService);
    }

    /**
     * Converts the one-character String to its RoleServiceContentTypes key before the lookup; any
     * other String gives false.
     */
    public boolean hasCode(final String aContentType) {
        // Short-circuit order keeps charAt(0) from running on null or empty input; if byType gives
        // null for the character, containsKey(null) is false because the default map holds no null
        // key.
        return aContentType != null && aContentType.length() == 1
                && mFactory.containsKey(RoleServiceContentTypes.byType(aContentType.charAt(0)));
    }

    /**
     * Each constant binds one content type to an executor constructor call and a fixed requirement
     * table. In all three, every case with isRoleValid false gives null, and the optional list is
     * null except for a service with local-storage-only off.
     */
    private enum RoleServiceExecutorEnum implements RoleServiceActionExecutor {

        /**
         * For APPLICATION, required lists always hold INTERNET_ACCESS and
         * INSTALL_APK_CONFIRMATION; GLOBALWFRE17_ACCESS is added to the required list for a
         * service with local-storage-only on, is the whole optional list for a service with it
         * off, and is absent otherwise.
         */
        GENERIC_APK_DOWNLOAD(RoleServiceContentTypes.APPLICATION) {
            @Override
            public RoleServiceExecutor getExecutor(Map<String, String> extraParams, Context aContext) {
                return new GenericApkDownload(isLocalStorageOnly(extraParams));
            }

            @Override
            public RoleServiceExecutorRequirement[] getRequirements(Map<String, String> extraParams, boolean isRoleValid, boolean isRequired, boolean isService) {
                RoleServiceExecutorRequirement[] result = null;
                if (isService) {
                    if (isRoleValid) {
                        // Example: isService true, valid, extra param "true", isRequired true
                        // gives the three-entry array; the same call with isRequired false gives
                        // null.
                        if (isLocalStorageOnly(extraParams)) {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS,
                                        RoleServiceExecutorRequirement.INSTALL_APK_CONFIRMATION,
                                        RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS
                                };
                            } else {
                                result = null;
                            }
                        } else {
                            // With local-storage-only off, a service splits its lists: the
                            // required call gets INTERNET_ACCESS and INSTALL_APK_CONFIRMATION, the
                            // optional call gets GLOBALWFRE17_ACCESS alone.
                            result = isRequired ?
                                    new RoleServiceExecutorRequirement[]{
                                            RoleServiceExecutorRequirement.INTERNET_ACCESS,
                                            RoleServiceExecutorRequirement.INSTALL_APK_CONFIRMATION
                                    }
                                    :
                                    new RoleServiceExecutorRequirement[]{
                                            RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS
                                    };
                        }
                    }
                } else {
                    // Outside a service context both flag branches give the same lists, so
                    // local-storage-only has no effect here.
                    if (isRoleValid) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS,
                                        RoleServiceExecutorRequirement.INSTALL_APK_CONFIRMATION
                                };
                            } else {
                                result = null;
                            }
                        } else {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS,
                                        RoleServiceExecutorRequirement.INSTALL_APK_CONFIRMATION
                                };
                            } else {
                                result = null;
                            }
                        }
                    }
                }
                return result;
            }
        },

        /**
         * Same decision shape as APPLICATION, with SD_CARD in place of INSTALL_APK_CONFIRMATION
         * and listed first in every required array.
         */
        GENERIC_FILE_DOWNLOAD(RoleServiceContentTypes.FILE) {
            @Override
            public RoleServiceExecutor getExecutor(Map<String, String> extraParams, Context aContext) {
                return new GenericDownload(isLocalStorageOnly(extraParams));
            }

            @Override
            public RoleServiceExecutorRequirement[] getRequirements(Map<String, String> extraParams, boolean isRoleValid, boolean isRequired, boolean isService) {
                RoleServiceExecutorRequirement[] result = null;
                if (isService) {
                    if (isRoleValid) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.SD_CARD,
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS,
                                        RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS
                                };
                            } else {
                                result = null;
                            }
                        } else {
                            result = isRequired ?
                                    new RoleServiceExecutorRequirement[]{
                                            RoleServiceExecutorRequirement.SD_CARD,
                                            RoleServiceExecutorRequirement.INTERNET_ACCESS
                                    }
                                    :
                                    new RoleServiceExecutorRequirement[]{
                                            RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS
                                    };
                        }
                    }
                } else {
                    if (isRoleValid) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.SD_CARD,
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS
                                };
                            } else {
                                result = null;
                            }
                        } else {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.SD_CARD,
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS
                                };
                            } else {
                                result = null;
                            }
                        }
                    }
                }
                return result;
            }
        },

        /**
         * Same shape again, but required lists carry only INTERNET_ACCESS, plus
         * GLOBALWFRE17_ACCESS for a service with local-storage-only on; the runner is the same
         * GenericDownload type used for FILE.
         */
        GENERIC_DOCUMENT_DOWNLOAD(RoleServiceContentTypes.DOCUMENT) {
            @Override
            public RoleServiceExecutor getExecutor(Map<String, String> extraParams, Context aContext) {
                return new GenericDownload(isLocalStorageOnly(extraParams));
            }

            @Override
            public RoleServiceExecutorRequirement[] getRequirements(Map<String, String> extraParams, boolean isRoleValid, boolean isRequired, boolean isService) {
                RoleServiceExecutorRequirement[] result = null;
                if (isService) {
                    if (isRoleValid) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{
                                        RoleServiceExecutorRequirement.INTERNET_ACCESS,
                                        RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS
                                };
                            } else {
                                result = null;
                            }
                        } else {
                            result = isRequired ?
                                    new RoleServiceExecutorRequirement[]{RoleServiceExecutorRequirement.INTERNET_ACCESS}
                                    :
                                    new RoleServiceExecutorRequirement[]{RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS};
                        }
                    }
                } else {
                    if (isRoleValid) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{RoleServiceExecutorRequirement.INTERNET_ACCESS};
                            } else {
                                result = null;
                            }
                        } else {
                            if (isRequired) {
                                result = new RoleServiceExecutorRequirement[]{RoleServiceExecutorRequirement.INTERNET_ACCESS};
                            } else {
                                result = null;
                            }
                        }
                    }
                }
                return result;
            }
        };

        /**
         * A missing map or missing key both give false; Boolean.parseBoolean accepts "true" in any
         * letter case and treats every other value, null included, as false, so "TRUE" turns the
         * flag on while "yes" or "1" do not.
         */
        private static boolean isLocalStorageOnly(Map<String, String> extraParams) {
            return extraParams != null ? Boolean.parseBoolean(extraParams.get("key.local.storage.only")) : false;
        }

        /**
         * The key under which getCommandMap registers this constant.
         */
        private final RoleServiceContentTypes mContentType;

        RoleServiceExecutorEnum(RoleServiceContentTypes aContentType) {
            mContentType = aContentType;
        }

        public RoleServiceContentTypes getContentType() {
            return mContentType;
        }
    }
}
