/*
 * Reads the boolean at Body/AmIAnInstallerResponse/AmIAnInstallerResult of the envelope. The
 * element is required, so parsing fails when it is absent.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class AmIAnInstallerResult {
    @Element(name = "AmIAnInstallerResult")
    @Path("Body/AmIAnInstallerResponse")
    private boolean amIAnInstaller;



    public boolean amIAnInstaller() {
        return this.amIAnInstaller;
    }
}
