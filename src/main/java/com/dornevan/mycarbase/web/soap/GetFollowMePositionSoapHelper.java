/*
 * Builds the SOAP request body for the GetFollowMePosition call. The request has a single token
 * child holding the value given to the constructor. The preferences are passed only to the
 * QuatenusSoapHelper base, and getSoapEnvelope builds the same body on every call.
 */
package com.dornevan.mycarbase.web.soap;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class GetFollowMePositionSoapHelper extends QuatenusSoapHelper
{

    /**
     * Filtros solicitados:
     * token = Token de Sesión.
     */

    private final String mFollowMePositionToken;

    public GetFollowMePositionSoapHelper( ApplicationPreferences applicationPreferences, String followMePositionToken )
    {
        super( applicationPreferences );
        mFollowMePositionToken = followMePositionToken;
    }

    @Override
    public String getSoapEnvelope()
    {
        SoapBuilder builder = new SoapBuilder();

        SoapComplexElement soapCommand = new SoapComplexElement( "GetFollowMePosition", "" );

        // The stored token is the command's only child element.
        soapCommand.addSoapElement( new SoapSimpleElement( "token", "", mFollowMePositionToken, "" ) );

        return builder.buildSoap( soapCommand );

    }
}
