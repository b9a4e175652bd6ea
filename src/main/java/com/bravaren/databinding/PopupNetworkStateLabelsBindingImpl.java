/*
 * Drives the visibility of nine views in a popup layout from nine nullable Boolean variables. Each
 * setter stores its value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the instance lock and updates only the views whose
 * inputs changed. showAll overrides the eight row variables: when it unboxes to true every row
 * receives true, and the image view receives its negation. mDirtyFlags is the state shared by the
 * setters, invalidateAll, hasPendingBindings and executeBindings, and every access to it is made
 * inside synchronized(this).
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;

public class PopupNetworkStateLabelsBindingImpl extends PopupNetworkStateLabelsBinding  {

    /**
     * No layouts are included, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 10 is where the constructor reads the view with the clickable id; it is the only
        // view placed in the bindings array by id here.
        sViewsWithIds.put(R.id.clickable, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    /**
     * Receives the negation of showAll in executeBindings, unlike the LinearLayout rows, which
     * receive showAll OR their own variable.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView9;

    public PopupNetworkStateLabelsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slots 0 to 10 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PopupNetworkStateLabelsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are tracked, which is why
        // onFieldChange below has nothing to handle; bindings[10] is handed to the base as the
        // clickable LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets all nine views even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is included in every mask tested in executeBindings, so this single bit
                // forces every row and the image view to be recomputed; assigning rather than
                // ORing drops any per-variable bits, which are then redundant.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones initial value, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Matches the id against the nine BR ids this binding knows; the value is cast to Boolean,
        // so a non-Boolean object for a known id throws ClassCastException.
        boolean variableSet = true;
        if (BR.showStateNetworkInternetServer == variableId) {
            setShowStateNetworkInternetServer((java.lang.Boolean) variable);
        }
        else if (BR.showStateNetworkServer == variableId) {
            setShowStateNetworkServer((java.lang.Boolean) variable);
        }
        else if (BR.showAll == variableId) {
            setShowAll((java.lang.Boolean) variable);
        }
        else if (BR.showStateNotEvenNetwork == variableId) {
            setShowStateNotEvenNetwork((java.lang.Boolean) variable);
        }
        else if (BR.showTypeWifi == variableId) {
            setShowTypeWifi((java.lang.Boolean) variable);
        }
        else if (BR.showTypeMobile == variableId) {
            setShowTypeMobile((java.lang.Boolean) variable);
        }
        else if (BR.showTypeNone == variableId) {
            setShowTypeNone((java.lang.Boolean) variable);
        }
        else if (BR.showStateNetwork == variableId) {
            setShowStateNetwork((java.lang.Boolean) variable);
        }
        else if (BR.showStateNetworkInternet == variableId) {
            setShowStateNetworkInternet((java.lang.Boolean) variable);
        }
        else {
            // Unknown ids are not an error; returning false lets the caller know this binding has
            // no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowStateNetworkInternetServer(@Nullable java.lang.Boolean ShowStateNetworkInternetServer) {
        this.mShowStateNetworkInternetServer = ShowStateNetworkInternetServer;
        synchronized(this) {
            // Bit per variable: 0x1 internet server, 0x2 server, 0x4 showAll, 0x8 not even
            // network, 0x10 wifi, 0x20 mobile, 0x40 none, 0x80 network, 0x100 internet; 0x200 is
            // reserved for invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showStateNetworkInternetServer);
        super.requestRebind();
    }
    @Override
    public void setShowStateNetworkServer(@Nullable java.lang.Boolean ShowStateNetworkServer) {
        this.mShowStateNetworkServer = ShowStateNetworkServer;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showStateNetworkServer);
        super.requestRebind();
    }
    @Override
    public void setShowAll(@Nullable java.lang.Boolean ShowAll) {
        this.mShowAll = ShowAll;
        synchronized(this) {
            // Because 0x4 is in every row mask and in the image mask, changing showAll alone
            // recomputes all nine views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showAll);
        super.requestRebind();
    }
    @Override
    public void setShowStateNotEvenNetwork(@Nullable java.lang.Boolean ShowStateNotEvenNetwork) {
        this.mShowStateNotEvenNetwork = ShowStateNotEvenNetwork;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showStateNotEvenNetwork);
        super.requestRebind();
    }
    @Override
    public void setShowTypeWifi(@Nullable java.lang.Boolean ShowTypeWifi) {
        this.mShowTypeWifi = ShowTypeWifi;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showTypeWifi);
        super.requestRebind();
    }
    @Override
    public void setShowTypeMobile(@Nullable java.lang.Boolean ShowTypeMobile) {
        this.mShowTypeMobile = ShowTypeMobile;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showTypeMobile);
        super.requestRebind();
    }
    @Override
    public void setShowTypeNone(@Nullable java.lang.Boolean ShowTypeNone) {
        this.mShowTypeNone = ShowTypeNone;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.showTypeNone);
        super.requestRebind();
    }
    @Override
    public void setShowStateNetwork(@Nullable java.lang.Boolean ShowStateNetwork) {
        this.mShowStateNetwork = ShowStateNetwork;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.showStateNetwork);
        super.requestRebind();
    }
    @Override
    public void setShowStateNetworkInternet(@Nullable java.lang.Boolean ShowStateNetworkInternet) {
        this.mShowStateNetworkInternet = ShowStateNetworkInternet;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.showStateNetworkInternet);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits that trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showStateNetworkInternetServer = mShowStateNetworkInternetServer;
        java.lang.Boolean showStateNetworkServer = mShowStateNetworkServer;
        java.lang.Boolean showAll = mShowAll;
        java.lang.Boolean showStateNotEvenNetwork = mShowStateNotEvenNetwork;
        java.lang.Boolean showTypeWifi = mShowTypeWifi;
        java.lang.Boolean showTypeMobile = mShowTypeMobile;
        java.lang.Boolean showTypeNone = mShowTypeNone;
        java.lang.Boolean showStateNetwork = mShowStateNetwork;
        java.lang.Boolean showStateNetworkInternet = mShowStateNetworkInternet;
        boolean showAllJava_lang_Boolean = false;
        boolean notShowAll = false;

        // 0x3ff covers the ten bits set by setters and invalidateAll; the bits from 0x400 upward
        // are only ever added to the local copy below.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // safeUnbox turns a null showAll into false, so an unset showAll behaves as off.
            showAllJava_lang_Boolean = ViewDataBinding.safeUnbox(showAll);
            // each label's own value is only needed when showAll is off
            if ((dirtyFlags & 0x214L) != 0) {
            
                // Each of the following blocks records which branch of showAll applies to one row:
                // the upper bit when showAll is true, the lower bit when false. For example,
                // setShowTypeWifi(true) with showAll null gives dirtyFlags 0x10; 0x10 & 0x214 is
                // nonzero and showAll unboxes to false, so 0x400 is added.
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x20cL) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x224L) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x206L) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x284L) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x244L) != 0) {
            
                if(showAllJava_lang_Boolean) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            // 0x204 holds only the showAll and invalidate bits, so the image view ignores changes
            // to the eight row variables.
            if((dirtyFlags & 0x204L) != 0) {
        
                    notShowAll = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!showAllJava_lang_Boolean));
            }
        }

        // Each row variable is unboxed only when its showAll-false bit was set above; otherwise
        // the false default goes unused, since showAll already decides the result or the row is
        // not being updated.
        boolean showStateNetworkInternetServerJava_lang_Booleans0 = ((dirtyFlags & 0x100000L) != 0) ? ViewDataBinding.safeUnbox(showStateNetworkInternetServer) : false;
        boolean showStateNetworkServerJava_lang_Booleans0 = ((dirtyFlags & 0x40000L) != 0) ? ViewDataBinding.safeUnbox(showStateNetworkServer) : false;
        boolean showStateNotEvenNetworkJava_lang_Booleans0 = ((dirtyFlags & 0x1000L) != 0) ? ViewDataBinding.safeUnbox(showStateNotEvenNetwork) : false;
        boolean showTypeWifiJava_lang_Booleans0 = ((dirtyFlags & 0x400L) != 0) ? ViewDataBinding.safeUnbox(showTypeWifi) : false;
        boolean showTypeMobileJava_lang_Booleans0 = ((dirtyFlags & 0x4000L) != 0) ? ViewDataBinding.safeUnbox(showTypeMobile) : false;
        boolean showTypeNoneJava_lang_Booleans0 = ((dirtyFlags & 0x1000000L) != 0) ? ViewDataBinding.safeUnbox(showTypeNone) : false;
        boolean showStateNetworkJava_lang_Booleans0 = ((dirtyFlags & 0x400000L) != 0) ? ViewDataBinding.safeUnbox(showStateNetwork) : false;
        boolean showStateNetworkInternetJava_lang_Booleans0 = ((dirtyFlags & 0x10000L) != 0) ? ViewDataBinding.safeUnbox(showStateNetworkInternet) : false;

        // Each row value is showAll OR the row's own variable, and it is computed only if the
        // row's mask matched. Continuing the wifi example: 0x10 & 0x214 is nonzero, showAll is
        // false, and 0x400 made the wifi value true, so the result is true. No other row mask
        // contains 0x10, so only mboundView1 is updated.
        boolean showTypeWifiInt0 = ((dirtyFlags & 0x214L)!= 0)?(showAllJava_lang_Boolean ? true : showTypeWifiJava_lang_Booleans0):false;
        boolean showStateNotEvenNetworkInt0 = ((dirtyFlags & 0x20cL)!= 0)?(showAllJava_lang_Boolean ? true : showStateNotEvenNetworkJava_lang_Booleans0):false;
        boolean showTypeMobileInt0 = ((dirtyFlags & 0x224L)!= 0)?(showAllJava_lang_Boolean ? true : showTypeMobileJava_lang_Booleans0):false;
        boolean showStateNetworkInternetInt0 = ((dirtyFlags & 0x304L)!= 0)?(showAllJava_lang_Boolean ? true : showStateNetworkInternetJava_lang_Booleans0):false;
        boolean showStateNetworkServerInt0 = ((dirtyFlags & 0x206L)!= 0)?(showAllJava_lang_Boolean ? true : showStateNetworkServerJava_lang_Booleans0):false;
        boolean showStateNetworkInternetServerInt0 = ((dirtyFlags & 0x205L)!= 0)?(showAllJava_lang_Boolean ? true : showStateNetworkInternetServerJava_lang_Booleans0):false;
        boolean showStateNetworkInt0 = ((dirtyFlags & 0x284L)!= 0)?(showAllJava_lang_Boolean ? true : showStateNetworkJava_lang_Booleans0):false;
        boolean showNoneInt0 = ((dirtyFlags & 0x244L)!= 0)?(showAllJava_lang_Boolean ? true : showTypeNoneJava_lang_Booleans0):false;

        // Rows map to views as follows: wifi to 1, mobile to 2, none to 3, internet server to 4,
        // internet to 5, server to 6, network to 7, not even network to 8. Each call is guarded by
        // the same mask that computed its value.
        if ((dirtyFlags & 0x214L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, showTypeWifiInt0);
        }
        if ((dirtyFlags & 0x224L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, showTypeMobileInt0);
        }
        if ((dirtyFlags & 0x244L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, showNoneInt0);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, showStateNetworkInternetServerInt0);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView5, showStateNetworkInternetInt0);
        }
        if ((dirtyFlags & 0x206L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, showStateNetworkServerInt0);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, showStateNetworkInt0);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView8, showStateNotEvenNetworkInt0);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // Setting showAll to true therefore passes false here, while rows 1 to 8 all receive
            // true in the same pass.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView9, notShowAll);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
