package com.mineren.dal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.playservices.dialogs.QuatenusUIDialog;
import com.mineren.estradasportugal.EstradasDePortugalProvider;
import com.mineren.utils.PopupCameraDialog;
import com.mineren.vejoaovivo.VejoAoVivoProvider;
import com.mineren.web.loaders.ImageDownloader;
import com.zenverio.R;

/**
 * Camera record that is also shown as a map dialog through QuatenusUIDialog. Latitude and
 * longitude are stored as degrees multiplied by 1000000.
 */
public class QuatenusMyCamera extends QuatenusUIDialog
{
	// constants
	public static final String JSON_ARRAY_CAMERA_IDS = "com.mineren.dal.QuatenusMyCamera.JSON_ARRAY_CAMERA_IDS";
	
	// private attributes
	/**
	 * V -> Video stream 
	 * P -> Picture stream
	 */
	private char cameraDataType; 
	private char cameraType;
	private int cameraId;
	private String cameraProvider;
	private String cameraUrl;
	private int cameraUrlPort;
	private String code;
	private int companyId;
	private int countryId;
	private String countryName;
	
	/**
	 * Distance (in meters) to the user who performed the search
	 */
	private float distance;
	private boolean isEnabled;
	private String iso3166Alpha2Code;
	private String iso3166Alpha3Code;
	
	/**
	 * Latitude multiplied by 1000000
	 */
	private double latitude;
	
	/**
	 * Longitude multiplied by 1000000
	 */
	private double longitude;
	private String name;
	
	/**
	 * Stored and copied here but not read by any shown method.
	 */
	private String rangeUnits;
	private int containerId;
	private String containerCode;
	private String containerDescription;
	private boolean isFavorite;
	private String cameraUrlThumbnail;
	private int cameraUrlThumbnailPort;
	private int thumbnailResolutionWidth;
	private int thumbnailResolutionHeight;
	
	/**
	 * V -> Video stream 
	 * P -> Picture stream
	 */
	private char thumbnailDataType;
	private boolean panTiltZoomSupport;
	private String videoPath;
	private String videoFormat;
	private String cameraUrlAndroid;
	private int cameraUrlAndroidPort;
	private String cameraUrlIos;
	private int cameraUrlIosPort;
	private int geoRegionId;
	private String geoRegionCode;
	private String geoRegionName;
	
	/**
	 * Origin of the camera data
	 */
	private char origin;
	private int parentContainerId;
	private String parentContainerCode;
	private String parentContainerDescription;
	private String authorizationLogin;
	private String authorizationPassword;
	
	private int resolutionWidth;
	private int resolutionHeight;
	
	/**
	 * V -> Video stream
	 */
	protected static final char VIDEO = 'V';
	
	/**
	 * P -> Picture stream
	 */
	protected static final char PICTURE = 'P';
	
	
	/**
	 * @param context
	 * @return the URL for the camera
	 */
	@SuppressWarnings("static-method")
	public String getBestVideoCameraUrl(Context context)
	{
		// Falls back to cameraUrl when no provider rule or platform-specific URL applies.
		String betterVideoUrl = cameraUrl;

		// cameraProvider must be non-null here, because equalsIgnoreCase is called on it. The
		// ESTRADASPT provider builds its URL from cameraUrl and ignores the platform URLs.
		if (getCameraProvider().equalsIgnoreCase("ESTRADASPT"))
		{
			EstradasDePortugalProvider estradasPT = new EstradasDePortugalProvider();
			betterVideoUrl = estradasPT.createUrlForCamera(context, getCameraUrl());
		}
		else if ((getCameraUrlAndroid() != null) && (getCameraUrlAndroid().length() > 0))
		{
			betterVideoUrl = getCameraUrlAndroid();
		}
		else if ((getCameraUrlIos() != null) && (getCameraUrlIos().length() > 0))
		{
			betterVideoUrl = getCameraUrlIos();
		}

		return (betterVideoUrl);
	}

	/**
	 * @param context
	 * @return the thumbnail URL for the camera
	 */
	@SuppressWarnings("static-method")
	public String getBestCameraUrlThumbnail(Context context)
	{
		// Without a matching provider, the raw thumbnail URL is returned, even when it is null.
		String betterThumbnailUrl = cameraUrlThumbnail;

		// As in getBestVideoCameraUrl, a null cameraProvider throws here. VEJOVIVOBR only gets
		// special handling for thumbnails, not for video.
		if (getCameraProvider().equalsIgnoreCase("ESTRADASPT"))
		{
			EstradasDePortugalProvider estradasPT = new EstradasDePortugalProvider();
			betterThumbnailUrl = estradasPT.createUrlForCamera(context, getCameraUrlThumbnail());
		}
		else if (getCameraProvider().equalsIgnoreCase("VEJOVIVOBR"))
		{
			VejoAoVivoProvider vejoAoVivoBR = new VejoAoVivoProvider();
			betterThumbnailUrl = vejoAoVivoBR.createUrlForCamera(getCameraUrlThumbnail());
		}
		
		return (betterThumbnailUrl);
	}

	/**
	 * @param myLocation
	 * @return the distance (in meters) between this camera and the given location
	 */
	public float distanceToLocation(Location myLocation)
	{
		// The stored coordinates are scaled by 1000000 and must be divided back to degrees. For
		// example, latitude 38722252 becomes 38.722252.
		float distanceToThisCamera = 0.0f;
		
		// Copying myLocation keeps its provider and other fields, so only the position differs
		// between the two locations passed to distanceTo.
		Location cameraLocation = new Location(myLocation);
		cameraLocation.setLongitude(longitude / 1000000);
		cameraLocation.setLatitude(latitude / 1000000);
		distanceToThisCamera = myLocation.distanceTo(cameraLocation);
		
		return (distanceToThisCamera);
	}

	/**
	 * Constructor with all direct parameters
	 * @param _cameraDataType
	 * @param _cameraType
	 * @param _cameraId
	 * @param _cameraProvider
	 * @param _cameraUrl
	 * @param _cameraUrlPort
	 * @param _code
	 * @param _companyId
	 * @param _countryId
	 * @param _countryName
	 * @param _distance
	 * @param _isEnabled
	 * @param _iso3166Alpha2Code
	 * @param _iso3166Alpha3Code
	 * @param _latitude
	 * @param _longitude
	 * @param _name
	 * @param _rangeUnits
	 * @param _containerId
	 * @param _containerCode
	 * @param _containerDescription
	 * @param _isFavorite
	 * @param _cameraUrlThumbnail
	 * @param _cameraUrlThumbnailPort
	 * @param _thumbnailResolutionWidth
	 * @param _thumbnailResolutionHeight
	 * @param _thumbnailDataType
	 * @param _panTiltZoomSupport
	 * @param _videoPath
	 * @param _videoFormat
	 * @param _cameraUrlAndroid
	 * @param _cameraUrlAndroidPort
	 * @param _cameraUrlIos
	 * @param _cameraUrlIosPort
	 * @param _geoRegionId
	 * @param _geoRegionCode
	 * @param _geoRegionName
	 * @param _origin
	 * @param _parentContainerId
	 * @param _parentContainerCode
	 * @param _parentContainerDescription
	 * @param _authorizationLogin
	 * @param _authorizationPassword
	 * @param _resolutionWidth 
	 * @param _resolutionHeight 
	 */
	public QuatenusMyCamera(char _cameraDataType, char _cameraType, int _cameraId, String _cameraProvider, String _cameraUrl, int _cameraUrlPort, String _code, int _companyId, int _countryId, String _countryName, float _distance, boolean _isEnabled, String _iso3166Alpha2Code, String _iso3166Alpha3Code, int _latitude, int _longitude, String _name, String _rangeUnits, int _containerId, String _containerCode, String _containerDescription, boolean _isFavorite, String _cameraUrlThumbnail, int _cameraUrlThumbnailPort, int _thumbnailResolutionWidth, int _thumbnailResolutionHeight, char _thumbnailDataType, boolean _panTiltZoomSupport, String _videoPath, String _videoFormat, String _cameraUrlAndroid, int _cameraUrlAndroidPort, String _cameraUrlIos, int _cameraUrlIosPort, int _geoRegionId, String _geoRegionCode, String _geoRegionName, char _origin, int _parentContainerId, String _parentContainerCode, String _parentContainerDescription, String _authorizationLogin, String _authorizationPassword, int _resolutionWidth, int _resolutionHeight)
	{
		// Latitude and longitude arrive as scaled ints and are widened to double without
		// rescaling, so they stay multiplied by 1000000.
		super();
		
		this.cameraDataType = _cameraDataType;
    	this.cameraType = _cameraType;
    	this.cameraId = _cameraId;
    	this.cameraProvider = _cameraProvider;
    	this.cameraUrl = _cameraUrl;
    	this.cameraUrlPort = _cameraUrlPort;
    	this.code = _code;
    	this.companyId = _companyId;
    	this.countryId = _countryId;
    	this.countryName = _countryName;
    	this.distance = _distance;
    	this.isEnabled = _isEnabled;
    	this.iso3166Alpha2Code = _iso3166Alpha2Code;
    	this.iso3166Alpha3Code = _iso3166Alpha3Code;
    	this.latitude = _latitude;
    	this.longitude = _longitude;
    	this.name = _name;
    	this.rangeUnits = _rangeUnits;
    	this.containerId = _containerId;
    	this.containerCode = _containerCode;
    	this.containerDescription = _containerDescription;
    	this.isFavorite = _isFavorite;
    	this.cameraUrlThumbnail = _cameraUrlThumbnail;
    	this.cameraUrlThumbnailPort = _cameraUrlThumbnailPort;
    	this.thumbnailResolutionWidth = _thumbnailResolutionWidth;
    	this.thumbnailResolutionHeight = _thumbnailResolutionHeight;
    	this.thumbnailDataType = _thumbnailDataType;
    	this.panTiltZoomSupport = _panTiltZoomSupport;
    	this.videoPath = _videoPath;
    	this.videoFormat = _videoFormat;
    	this.cameraUrlAndroid = _cameraUrlAndroid;
    	this.cameraUrlAndroidPort = _cameraUrlAndroidPort;
    	this.cameraUrlIos = _cameraUrlIos;
    	this.cameraUrlIosPort = _cameraUrlIosPort;
    	this.geoRegionId = _geoRegionId;
    	this.geoRegionCode = _geoRegionCode;
    	this.geoRegionName = _geoRegionName;
    	this.origin = _origin;
    	this.parentContainerId = _parentContainerId;
    	this.parentContainerCode = _parentContainerCode;
    	this.parentContainerDescription = _parentContainerDescription;
    	this.authorizationLogin = _authorizationLogin;
    	this.authorizationPassword = _authorizationPassword;
    	this.resolutionWidth = _resolutionWidth;
    	this.resolutionHeight = _resolutionHeight;
	}
	
	/**
	 * @param camera
	 * Copy all attributes from camera
	 */
	public void copy(QuatenusMyCamera camera)
	{
		// A field-by-field assignment, so String references are shared with the source camera.
		// Only fields declared in this class are copied; dialog state from QuatenusUIDialog is
		// not. A null camera throws. A field added to the class must also be added here, or copies
		// will silently keep their old value.
		cameraDataType = camera.cameraDataType;
		cameraType = camera.cameraType;
		cameraId = camera.cameraId;
		cameraProvider = camera.cameraProvider;
		cameraUrl = camera.cameraUrl;
		cameraUrlPort = camera.cameraUrlPort;
		code = camera.code;
		companyId = camera.companyId;
		countryId = camera.countryId;
		countryName = camera.countryName;
		distance = camera.distance;
		isEnabled = camera.isEnabled;
		iso3166Alpha2Code = camera.iso3166Alpha2Code;
		iso3166Alpha3Code = camera.iso3166Alpha3Code;
		latitude = camera.latitude;
		longitude = camera.longitude;
		name = camera.name;
		rangeUnits = camera.rangeUnits;
		containerId = camera.containerId;
		containerCode = camera.containerCode;
		containerDescription = camera.containerDescription;
		isFavorite = camera.isFavorite;
		cameraUrlThumbnail = camera.cameraUrlThumbnail;
		cameraUrlThumbnailPort = camera.cameraUrlThumbnailPort;
		thumbnailResolutionWidth = camera.thumbnailResolutionWidth;
		thumbnailResolutionHeight = camera.thumbnailResolutionHeight;
		thumbnailDataType = camera.thumbnailDataType;
		panTiltZoomSupport = camera.panTiltZoomSupport;
		videoPath = camera.videoPath;
		videoFormat = camera.videoFormat;
		cameraUrlAndroid = camera.cameraUrlAndroid;
		cameraUrlAndroidPort = camera.cameraUrlAndroidPort;
		cameraUrlIos = camera.cameraUrlIos;
		cameraUrlIosPort = camera.cameraUrlIosPort;
		geoRegionId = camera.geoRegionId;
		geoRegionCode = camera.geoRegionCode;
		geoRegionName = camera.geoRegionName;
		origin = camera.origin;
		parentContainerId = camera.parentContainerId;
		parentContainerCode = camera.parentContainerCode;
		parentContainerDescription = camera.parentContainerDescription;
		authorizationLogin = camera.authorizationLogin;
		authorizationPassword = camera.authorizationPassword;
		resolutionWidth = camera.resolutionWidth;
		resolutionHeight = camera.resolutionHeight;
	}
	
	/**
	 * Default constructor
	 */
	public QuatenusMyCamera()
	{
	}

	/**
	 * @return the cameraDataType
	 */
	public char getCameraDataType()
	{
		return cameraDataType;
	}

	/**
	 * @param cameraDataType the dataType to set
	 */
	public void setCameraDataType(char cameraDataType)
	{
		this.cameraDataType = cameraDataType;
	}

	/**
	 * @return the cameraType
	 */
	public char getCameraType()
	{
		return cameraType;
	}

	/**
	 * @param cameraType the cameraType to set
	 */
	public void setCameraType(char cameraType)
	{
		this.cameraType = cameraType;
	}

	/**
	 * @return the cameraId
	 */
	public int getCameraId()
	{
		return cameraId;
	}

	/**
	 * @param cameraId the cameraId to set
	 */
	public void setCameraId(int cameraId)
	{
		this.cameraId = cameraId;
	}

	/**
	 * @return the cameraProvider
	 */
	public String getCameraProvider()
	{
		return cameraProvider;
	}

	/**
	 * @param cameraProvider the cameraProvider to set
	 */
	public void setCameraProvider(String cameraProvider)
	{
		this.cameraProvider = cameraProvider;
	}

	/**
	 * @return the cameraUrl
	 */
	public String getCameraUrl()
	{
		return cameraUrl;
	}

	/**
	 * @param cameraUrl the cameraUrl to set
	 */
	public void setCameraUrl(String cameraUrl)
	{
		this.cameraUrl = cameraUrl;
	}

	/**
	 * @return the cameraUrlPort
	 */
	public int getCameraUrlPort()
	{
		return cameraUrlPort;
	}

	/**
	 * @param cameraUrlPort the cameraUrlPort to set
	 */
	public void setCameraUrlPort(int cameraUrlPort)
	{
		this.cameraUrlPort = cameraUrlPort;
	}

	/**
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * @return the companyId
	 */
	public int getCompanyId()
	{
		return companyId;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	/**
	 * @return the countryId
	 */
	public int getCountryId()
	{
		return countryId;
	}

	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(int countryId)
	{
		this.countryId = countryId;
	}

	/**
	 * @return the countryName
	 */
	public String getCountryName()
	{
		return countryName;
	}

	/**
	 * @param countryName the countryName to set
	 */
	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	/**
	 * @return the distance (in meters) between this camera and the location
	 */
	public float getDistance()
	{
		return distance;
	}

	/**
	 * @param distance the distance in meters to set
	 */
	public void setDistance(float distance)
	{
		this.distance = distance;
	}

	/**
	 * @return the isEnabled
	 */
	public boolean isEnabled()
	{
		return isEnabled;
	}

	/**
	 * @param isEnabled the isEnabled to set
	 */
	public void setEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	/**
	 * @return the iso3166Alpha2Code
	 */
	public String getIso3166Alpha2Code()
	{
		return iso3166Alpha2Code;
	}

	/**
	 * @param iso3166Alpha2Code the iso3166Alpha2Code to set
	 */
	public void setIso3166Alpha2Code(String iso3166Alpha2Code)
	{
		this.iso3166Alpha2Code = iso3166Alpha2Code;
	}

	/**
	 * @return the iso3166Alpha3Code
	 */
	public String getIso3166Alpha3Code()
	{
		return iso3166Alpha3Code;
	}

	/**
	 * @param iso3166Alpha3Code the iso3166Alpha3Code to set
	 */
	public void setIso3166Alpha3Code(String iso3166Alpha3Code)
	{
		this.iso3166Alpha3Code = iso3166Alpha3Code;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * @param latitude the latitude to set (multiplied by 1000000)
	 */
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * @param longitude the longitude to set (multiplied by 1000000)
	 */
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the rangeUnits
	 */
	public String getRangeUnits()
	{
		return rangeUnits;
	}

	/**
	 * @param rangeUnits the rangeUnits to set
	 */
	public void setRangeUnits(String rangeUnits)
	{
		this.rangeUnits = rangeUnits;
	}

	/**
	 * @return the containerId
	 */
	public int getContainerId()
	{
		return containerId;
	}

	/**
	 * @param containerId the containerId to set
	 */
	public void setContainerId(int containerId)
	{
		this.containerId = containerId;
	}

	/**
	 * @return the containerCode
	 */
	public String getContainerCode()
	{
		return containerCode;
	}

	/**
	 * @param containerCode the containerCode to set
	 */
	public void setContainerCode(String containerCode)
	{
		this.containerCode = containerCode;
	}

	/**
	 * @return the containerDescription
	 */
	public String getContainerDescription()
	{
		return containerDescription;
	}

	/**
	 * @param containerDescription the containerDescription to set
	 */
	public void setContainerDescription(String containerDescription)
	{
		this.containerDescription = containerDescription;
	}

	/**
	 * @return the isFavorite
	 */
	public boolean isFavorite()
	{
		return isFavorite;
	}

	/**
	 * @param isFavorite the isFavorite to set
	 */
	public void setFavorite(boolean isFavorite)
	{
		this.isFavorite = isFavorite;
	}

	/**
	 * @return the cameraUrlThumbnail
	 */
	public String getCameraUrlThumbnail()
	{
		return cameraUrlThumbnail;
	}

	/**
	 * @param cameraUrlThumbnail the cameraUrlThumbnail to set
	 */
	public void setCameraUrlThumbnail(String cameraUrlThumbnail)
	{
		this.cameraUrlThumbnail = cameraUrlThumbnail;
	}

	/**
	 * @return the cameraUrlThumbnailPort
	 */
	public int getCameraUrlThumbnailPort()
	{
		return cameraUrlThumbnailPort;
	}

	/**
	 * @param cameraUrlThumbnailPort the cameraUrlThumbnailPort to set
	 */
	public void setCameraUrlThumbnailPort(int cameraUrlThumbnailPort)
	{
		this.cameraUrlThumbnailPort = cameraUrlThumbnailPort;
	}

	/**
	 * @return the thumbnailResolutionWidth
	 */
	public int getThumbnailResolutionWidth()
	{
		return thumbnailResolutionWidth;
	}

	/**
	 * @param thumbnailResolutionWidth the thumbnailResolutionWidth to set
	 */
	public void setThumbnailResolutionWidth(int thumbnailResolutionWidth)
	{
		this.thumbnailResolutionWidth = thumbnailResolutionWidth;
	}

	/**
	 * @return the thumbnailResolutionHeight
	 */
	public int getThumbnailResolutionHeight()
	{
		return thumbnailResolutionHeight;
	}

	/**
	 * @param thumbnailResolutionHeight the thumbnailResolutionHeight to set
	 */
	public void setThumbnailResolutionHeight(int thumbnailResolutionHeight)
	{
		this.thumbnailResolutionHeight = thumbnailResolutionHeight;
	}

	/**
	 * @return the thumbnailDataType
	 */
	public char getThumbnailDataType()
	{
		return thumbnailDataType;
	}

	/**
	 * @param thumbnailDataType the thumbnailDataType to set
	 */
	public void setThumbnailDataType(char thumbnailDataType)
	{
		this.thumbnailDataType = thumbnailDataType;
	}

	/**
	 * @return the panTiltZoomSupport
	 */
	public boolean isPanTiltZoomSupport()
	{
		return panTiltZoomSupport;
	}

	/**
	 * @param panTiltZoomSupport the panTiltZoomSupport to set
	 */
	public void setPanTiltZoomSupport(boolean panTiltZoomSupport)
	{
		this.panTiltZoomSupport = panTiltZoomSupport;
	}

	/**
	 * @return the videoPath
	 */
	public String getVideoPath()
	{
		return videoPath;
	}

	/**
	 * @param videoPath the videoPath to set
	 */
	public void setVideoPath(String videoPath)
	{
		this.videoPath = videoPath;
	}

	/**
	 * @return the videoFormat
	 */
	public String getVideoFormat()
	{
		return videoFormat;
	}

	/**
	 * @param videoFormat the videoFormat to set
	 */
	public void setVideoFormat(String videoFormat)
	{
		this.videoFormat = videoFormat;
	}

	/**
	 * @return the cameraUrlAndroid
	 */
	public String getCameraUrlAndroid()
	{
		return cameraUrlAndroid;
	}

	/**
	 * @param cameraUrlAndroid the cameraUrlAndroid to set
	 */
	public void setCameraUrlAndroid(String cameraUrlAndroid)
	{
		this.cameraUrlAndroid = cameraUrlAndroid;
	}

	/**
	 * @return the cameraUrlAndroidPort
	 */
	public int getCameraUrlAndroidPort()
	{
		return cameraUrlAndroidPort;
	}

	/**
	 * @param cameraUrlAndroidPort the cameraUrlAndroidPort to set
	 */
	public void setCameraUrlAndroidPort(int cameraUrlAndroidPort)
	{
		this.cameraUrlAndroidPort = cameraUrlAndroidPort;
	}

	/**
	 * @return the cameraUrlIos
	 */
	public String getCameraUrlIos()
	{
		return cameraUrlIos;
	}

	/**
	 * @param cameraUrlIos the cameraUrlIos to set
	 */
	public void setCameraUrlIos(String cameraUrlIos)
	{
		this.cameraUrlIos = cameraUrlIos;
	}

	/**
	 * @return the cameraUrlIosPort
	 */
	public int getCameraUrlIosPort()
	{
		return cameraUrlIosPort;
	}

	/**
	 * @param cameraUrlIosPort the cameraUrlIosPort to set
	 */
	public void setCameraUrlIosPort(int cameraUrlIosPort)
	{
		this.cameraUrlIosPort = cameraUrlIosPort;
	}

	/**
	 * @return the geoRegionId
	 */
	public int getGeoRegionId()
	{
		return geoRegionId;
	}

	/**
	 * @param geoRegionId the geoRegionId to set
	 */
	public void setGeoRegionId(int geoRegionId)
	{
		this.geoRegionId = geoRegionId;
	}

	/**
	 * @return the geoRegionCode
	 */
	public String getGeoRegionCode()
	{
		return geoRegionCode;
	}

	/**
	 * @param geoRegionCode the geoRegionCode to set
	 */
	public void setGeoRegionCode(String geoRegionCode)
	{
		this.geoRegionCode = geoRegionCode;
	}

	/**
	 * @return the geoRegionName
	 */
	public String getGeoRegionName()
	{
		return geoRegionName;
	}

	/**
	 * @param geoRegionName the geoRegionName to set
	 */
	public void setGeoRegionName(String geoRegionName)
	{
		this.geoRegionName = geoRegionName;
	}

	/**
	 * @return the origin
	 */
	public char getOrigin()
	{
		return origin;
	}

	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(char origin)
	{
		this.origin = origin;
	}

	/**
	 * @return the parentContainerId
	 */
	public int getParentContainerId()
	{
		return parentContainerId;
	}

	/**
	 * @param parentContainerId the parentContainerId to set
	 */
	public void setParentContainerId(int parentContainerId)
	{
		this.parentContainerId = parentContainerId;
	}

	/**
	 * @return the parentContainerCode
	 */
	public String getParentContainerCode()
	{
		return parentContainerCode;
	}

	/**
	 * @param parentContainerCode the parentContainerCode to set
	 */
	public void setParentContainerCode(String parentContainerCode)
	{
		this.parentContainerCode = parentContainerCode;
	}

	/**
	 * @return the parentContainerDescription
	 */
	public String getParentContainerDescription()
	{
		return parentContainerDescription;
	}

	/**
	 * @param parentContainerDescription the parentContainerDescription to set
	 */
	public void setParentContainerDescription(String parentContainerDescription)
	{
		this.parentContainerDescription = parentContainerDescription;
	}

	/**
	 * @return the authorizationLogin
	 */
	public String getAuthorizationLogin()
	{
		return authorizationLogin;
	}

	/**
	 * @param authorizationLogin the authorizationLogin to set
	 */
	public void setAuthorizationLogin(String authorizationLogin)
	{
		this.authorizationLogin = authorizationLogin;
	}

	/**
	 * @return the authorizationPassword
	 */
	public String getAuthorizationPassword()
	{
		return authorizationPassword;
	}

	/**
	 * @param authorizationPassword the authorizationPassword to set
	 */
	public void setAuthorizationPassword(String authorizationPassword)
	{
		this.authorizationPassword = authorizationPassword;
	}

	/**
	 * @return the resolutionWidth
	 */
	public int getResolutionWidth()
	{
		return resolutionWidth;
	}

	/**
	 * @param resolutionWidth the resolutionWidth to set
	 */
	public void setResolutionWidth(int resolutionWidth)
	{
		this.resolutionWidth = resolutionWidth;
	}

	/**
	 * @return the resolutionHeight
	 */
	public int getResolutionHeight()
	{
		return resolutionHeight;
	}

	/**
	 * @param resolutionHeight the resolutionHeight to set
	 */
	public void setResolutionHeight(int resolutionHeight)
	{
		this.resolutionHeight = resolutionHeight;
	}

	
	/** 
	 * @return The name of this camera
	 */
	@Override
	public String toString()
	{
		return (getName());
	}

	/** 
	 * @return the geographical position on Earth (never null)
	 */
	@Override
	public LatLng getGeoPoint()
	{
		// The stored coordinates carry the 1000000 scale used by the constructor and setters, so
		// they are divided back to degrees.
		return (new LatLng(getLatitude() / 1000000, getLongitude() / 1000000));
	}

	@Override
	protected Float getHeading()
	{
		// Cameras have no direction, so a fixed heading of 0 is returned and never null.
		return (0f);
	}

	@Override
	protected View buildDialog()
	{
		// Body and title are filled in the same inflated view. The image download starts as soon
		// as the dialog is built.
		LayoutInflater inflater = LayoutInflater.from(dialogContext);
		View cameraView = inflater.inflate(R.layout.dialog_my_camera_body, null, false);
		
		initDialogTitleView(cameraView);
		initDialogBodyViewImage(cameraView);
		
		return (cameraView);
	}
	
	/**
	 * @return a newly inflated title view with the camera name
	 */
	public View initDialogTitleView()
	{
		// Inflates a separate title layout for callers that need the title outside the dialog
		// body.
		View dialogTitleView = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_location_with_ui_title, null, false);
		return (initDialogTitleView(dialogTitleView));
	}
	
	/**
	 * @param parent the title view to fill
	 * @return the given view with the camera name set as title
	 */
	public View initDialogTitleView(View parent)
	{
		// The view passed in must contain dialog_location_with_ui_title_text, or findViewById
		// returns null and setText throws.
		TextView cameraTitle = (TextView) parent.findViewById(R.id.dialog_location_with_ui_title_text);
		cameraTitle.setText(getDialogTitle());
		
		return (parent);
	}

	/**
	 * Starts downloading the thumbnail into the dialog body image.
	 * @param parent the dialog body view
	 * @return the given view
	 */
	public View initDialogBodyViewImage(View parent)
	{
		ImageView cameraImage = (ImageView) parent.findViewById(R.id.dialog_my_camera_image);
		ProgressBar cameraProgress = (ProgressBar) parent.findViewById(R.id.dialog_my_camera_image_progress);
		
		// Requests the larger thumbnail side. For example, 320x240 gives 320, and VEJOVIVOBR
		// doubles it to 640. A null provider throws at the check below.
		int cameraImageResolution = Math.max(getThumbnailResolutionWidth(), getThumbnailResolutionHeight());
		if (getCameraProvider().equalsIgnoreCase("VEJOVIVOBR"))
		{
			cameraImageResolution *= 2;
		}
		
		// The SSL flag is derived from the same best thumbnail URL that is downloaded, so both
		// follow the same provider rules.
		new ImageDownloader().download(isNoCredentialsSSLCamera(parent.getContext()), 
								getBestCameraUrlThumbnail(parent.getContext()), 
								cameraImage, 
								false, 
								dialogContext, 
								cameraProgress, 
								true, 
								getCameraProvider(), 
								getAuthorizationLogin(), 
								getAuthorizationPassword(), 
								cameraImageResolution, 
								true);
		
		return (parent);
	}

	@Override
	protected String getDialogTitle()
	{
		return (this.getName());
	}

	/**
	 * @return true if this camera is capable of playing a video stream.
	 */
	@Override
	public boolean isVideoCamera()
	{
		// Only the exact uppercase 'V' counts as video; 'v' does not.
		return (this.getCameraDataType() == QuatenusMyCamera.VIDEO);
	}
	
	/**
	 * @return true if this camera is capable of play a still picture stream.
	 */
	public boolean isStillCamera()
	{
		return (this.getCameraDataType() == QuatenusMyCamera.PICTURE);
	}

	@Override
	protected void playVideo(Activity activity, Dialog dialog)
	{
		QuatenusMyCamera videoPopupCamera = this;
		
		// The popup is shown before the calling dialog is dismissed, so the camera remains visible
		// during the switch.
		new PopupCameraDialog(dialogContext, activity, videoPopupCamera, null, true)
			.show();
		
		// Any failure to dismiss is swallowed, so the popup stays open even when the old dialog
		// cannot be closed.
		try
		{
			dialog.dismiss();
		}
		catch (Exception ex)
		{
			// ignored
		}
	}

	/**
	 * @return true if this camera is using SSL and has no authorization login.
	 */
	public boolean isNoCredentialsSSLCamera(Context context)
	{
		// Tries the best thumbnail URL first, then cameraUrlAndroid, then cameraUrl. It returns
		// false only when all three are null. Because this calls getBestCameraUrlThumbnail, a null
		// provider throws.
		String cameraUrlForSSL = getBestCameraUrlThumbnail(context);
		if (cameraUrlForSSL == null)
		{
			cameraUrlForSSL = cameraUrlAndroid;
		}
		if (cameraUrlForSSL == null)
		{
			cameraUrlForSSL = cameraUrl;
		}
		
		if (cameraUrlForSSL == null)
		{
			return (false);
		}
				
		return (cameraUrlForSSL.startsWith("https") && (authorizationLogin == null || authorizationLogin.equals("")));
	}

	@Override
	protected boolean hasStreetViewAssociated()
	{
		// Every camera reports a Street View association.
		return (true);
	}
	
	@Override
	protected boolean willLoadQuatenusCompanyUser()
	{
		
		// Camera dialogs never load a company user.
		return (false);
	}

}
