/*
 * Wraps a vehicle-availability request body as a BaseXMLWebServices OnGet callback. A call with a
 * String passes the stored body and that string to EvaluationVehicleActivity's availability check
 * helper and returns its result, while a call with an Object goes to the shared handling that
 * OnGet provides for it.
 */
package com.talroro.professional.ui.renting;

import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices$Executor$OnGet$_CC;
import com.dornevan.web.retrofit.xml.envelope.PostVehiclesWithAvailabilityForMobileApplicationBody;

public final class _$$Lambda$EvaluationVehicleActivity$G89pY2_pm_d_4WUff0Boo_t33g0 implements BaseXMLWebServices.Executor.OnGet {
    public final PostVehiclesWithAvailabilityForMobileApplicationBody f$0;

    public _$$Lambda$EvaluationVehicleActivity$G89pY2_pm_d_4WUff0Boo_t33g0(PostVehiclesWithAvailabilityForMobileApplicationBody postVehiclesWithAvailabilityForMobileApplicationBody) {
        this.f$0 = postVehiclesWithAvailabilityForMobileApplicationBody;
    }

    @Override
    public Object get(Object object) {
        return BaseXMLWebServices$Executor$OnGet$_CC.$default$get(this, object);
    }

    @Override
    public final Object get(String str) {
        return EvaluationVehicleActivity._lambda$checkAvailableVehiclesAsync$3(this.f$0, str);
    }
}
