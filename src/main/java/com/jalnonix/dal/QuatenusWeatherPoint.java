package com.jalnonix.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.zenverio.R;

/**
 * Mutable holder for one weather observation at a location, with per-field setters and a
 * copy/clear pair for reusing an instance.
 */
public class QuatenusWeatherPoint
{
	/** Altitude */
	private Float altitude;
	/** Apparent temperature */
	private Float apparentTemperature;
	/** Atmospheric pressure */
	private Float atmosphericPressure;
	/** Name of the city */
	private String city;
	/** Cloud cover */
	private Float cloudCover;
	/** Country identifier */
	private int countryId;
	/** Description */
	private String description;
	/** Dew point */
	private Float dewPoint;
	/** Weather cache identifier */
	private int geoWeatherCacheId;
	/** Humidity value */
	private Float humidity;
	/** Image link */
	private String imageLink;
	/** Image type */
	private int imageType;
	/** Whether enabled or not */
	private boolean isEnabled;
	/** Latitude */
	private Float latitude;
	/** Longitude */
	private Float longitude;
	/** Date when the weather has been observed */
	private String observationDate;
	/** Origin */
	private String origin;
	/** Postal code */
	private String postalCode;
	/** Precipitation */
	private Float precipitation;
	/** RealFeel temperature */
	private Float realFeelTemperature;
	/** Short summary */
	private String shortText;
	/** Current temperature */
	private Float temperature;
	/** UV Index */
	private Float uVIndex;
	/** Date when the weather data has been updated */
	private String updatedDate;
	/** Visibility */
	private int visibility;
	/** Wind chill */
	private Float windChill;
	/** Wind gusts */
	private Float windGusts;
	/** Wind heading */
	private String windHeading;
	/** Wind speed */
	private int windSpeed;
	/** Image Drawable */
	private Drawable image;
	
	/**
	 * Constructor
	 */
	public QuatenusWeatherPoint() 
	{
		// Float fields start at 0 rather than null, so the getters return a boxed zero until a
		// value is set. Callers cannot tell an unset value from a real reading of 0 this way.
		altitude = Float.valueOf(0);
		apparentTemperature = Float.valueOf(0);
		atmosphericPressure = Float.valueOf(0);
		city = null;
		cloudCover = Float.valueOf(0);
		countryId = 0;
		description = null;
		dewPoint = Float.valueOf(0);
		geoWeatherCacheId = 0;
		humidity = Float.valueOf(0);
		imageLink = null;
		imageType = 0;
		isEnabled = false;
		latitude = Float.valueOf(0);
		longitude = Float.valueOf(0);
		observationDate = null;
		origin = null;
		postalCode = null;
		precipitation = Float.valueOf(0);
		realFeelTemperature = Float.valueOf(0);
		shortText = null;
		temperature = Float.valueOf(0);
		uVIndex = Float.valueOf(0);
		updatedDate = null;
		visibility = 0;
		windChill = Float.valueOf(0);
		windGusts = Float.valueOf(0);
		windHeading = null;
		windSpeed = 0;
		image = null;
	}
	
	/**
	 * Copy the values of weatherPoint into the current QuatenusWeatherPoint
	 * @param weatherPoint source weatherPoint
	 */
	public void copy(QuatenusWeatherPoint weatherPoint)
	{
		// This copy is shallow: String and Float are immutable, so sharing them is harmless. The
		// image Drawable is not copied, so this object keeps its own image and a source's image
		// never carries over.
		this.altitude			= weatherPoint.altitude;
		this.apparentTemperature= weatherPoint.apparentTemperature;
		this.atmosphericPressure= weatherPoint.atmosphericPressure;
		this.city 				= weatherPoint.city;
		this.cloudCover 		= weatherPoint.cloudCover;
		this.countryId 			= weatherPoint.countryId;
		this.description		= weatherPoint.description;
		this.dewPoint			= weatherPoint.dewPoint;
		this.geoWeatherCacheId 	= weatherPoint.geoWeatherCacheId;
		this.humidity			= weatherPoint.humidity;
		this.imageLink 			= weatherPoint.imageLink;
		this.imageType 			= weatherPoint.imageType;
		this.isEnabled 			= weatherPoint.isEnabled;
		this.latitude 			= weatherPoint.latitude;
		this.longitude 			= weatherPoint.longitude;
		this.observationDate	= weatherPoint.observationDate;
		this.origin 			= weatherPoint.origin;
		this.postalCode 		= weatherPoint.postalCode;
		this.precipitation 		= weatherPoint.precipitation;
		this.realFeelTemperature= weatherPoint.realFeelTemperature;
		this.shortText 			= weatherPoint.shortText;
		this.temperature 		= weatherPoint.temperature;
		this.uVIndex 			= weatherPoint.uVIndex;
		this.updatedDate 		= weatherPoint.updatedDate;
		this.visibility 		= weatherPoint.visibility;
		this.windChill 			= weatherPoint.windChill;
		this.windGusts 			= weatherPoint.windGusts;
		this.windHeading 		= weatherPoint.windHeading;
		this.windSpeed 			= weatherPoint.windSpeed;
	}
	
	/**
	 * Clear current weather point 
	 */
	public void clear()
	{
		// clear() resets every field to the same values the constructor sets, except image, which
		// is kept. A cleared point therefore still returns its previous Drawable from
		// getDrawable().
		altitude 				= Float.valueOf(0);
		apparentTemperature 	= Float.valueOf(0);
		atmosphericPressure 	= Float.valueOf(0);
		city 					= null;
		cloudCover 				= Float.valueOf(0);
		countryId 				= 0;
		description 			= null;
		dewPoint 				= Float.valueOf(0);
		geoWeatherCacheId 		= 0;
		humidity 				= Float.valueOf(0);
		imageLink 				= null;
		imageType 				= 0;
		isEnabled 				= false;
		latitude 				= Float.valueOf(0);
		longitude 				= Float.valueOf(0);
		observationDate 		= null;
		origin 					= null;
		postalCode 				= null;
		precipitation 			= Float.valueOf(0);
		realFeelTemperature 	= Float.valueOf(0);
		shortText 				= null;
		temperature 			= Float.valueOf(0);
		uVIndex 				= Float.valueOf(0);
		updatedDate 			= null;
		visibility 				= 0;
		windChill 				= Float.valueOf(0);
		windGusts 				= Float.valueOf(0);
		windHeading 			= null;
		windSpeed 				= 0;
	}
	
	/**
	 * 
	 * @return the altitude
	 */
	public Float getAltitude() 
	{
		return altitude;
	}
	
	/**
	 * 
	 * @param altitude Sets the altitude value
	 */
	public void setAltitude(Float altitude) 
	{
		this.altitude = altitude;
	}
	
	/**
	 * 
	 * @return the apparentTemperature
	 */
	public Float getApparentTemperature() 
	{
		return apparentTemperature;
	}
	
	/**
	 * 
	 * @param apparentTemperature Sets the Apparent Temperature value
	 */
	public void setApparentTemperature(Float apparentTemperature) 
	{
		this.apparentTemperature = apparentTemperature;
	}
	
	/**
	 * 
	 * @return the atmosphericPressure
	 */
	public Float getAtmosphericPressure() 
	{
		return atmosphericPressure;
	}

	/**
	 * @param atmosphericPressure Sets the Atmospheric pressure value
	 */
	public void setAtmosphericPressure(Float atmosphericPressure) 
	{
		this.atmosphericPressure = atmosphericPressure;
	}
	
	/**
	 * 
	 * @return Name of the location
	 */
	public String getCity() 
	{
		return city;
	}

	/**
	 * 
	 * @param city Sets a city name
	 */
	public void setCity(String city) 
	{
		this.city = city;
	}

	/**
	 * 
	 * @return the cloudCover
	 */
	public Float getCloudCover() 
	{
		return cloudCover;
	}

	/**
	 * 
	 * @param cloudCover Sets the cloudCover
	 */
	public void setCloudCover(Float cloudCover) 
	{
		this.cloudCover = cloudCover;
	}

	/**
	 * @return Country Id of this location
	 */
	public int getCountryId() 
	{
		return countryId;
	}

	/**
	 * 
	 * @param countryId Sets the country Id
	 */
	public void setCountryId(int countryId) 
	{
		this.countryId = countryId;
	}

	/**
	 * 
	 * @return Description
	 */
	public String getDescription() 
	{
		return description;
	}

	/**
	 * 
	 * @param description Sets the description for this location
	 */
	public void setDescription(String description) 
	{
		this.description = description;
	}

	/**
	 * 
	 * @return the dewPoint
	 */
	public Float getDewPoint() 
	{
		return dewPoint;
	}

	/**
	 * 
	 * @param dewPoint Sets the dewPoint
	 */
	public void setDewPoint(Float dewPoint) 
	{
		this.dewPoint = dewPoint;
	}

	/**
	 * 
	 * @return the weather cache identifier
	 */
	public int getGeoWeatherCacheId() 
	{
		return geoWeatherCacheId;
	}

	/**
	 * 
	 * @param geoWeatherCacheId Sets the weather cache identifier
	 */
	public void setGeoWeatherCacheId(int geoWeatherCacheId) 
	{
		this.geoWeatherCacheId = geoWeatherCacheId;
	}

	/**
	 * 
	 * @return the humidity
	 */
	public Float getHumidity() 
	{
		return humidity;
	}
	
	/**
	 * 
	 * @param humidity Sets the humidity
	 */
	public void setHumidity(Float humidity) 
	{
		this.humidity = humidity;
	}

	/**
	 * 
	 * @return The image link
	 */
	public String getImageLink() 
	{
		return imageLink;
	}

	/**
	 * @param imageLink Sets the image link
	 */
	public void setImageLink(String imageLink) 
	{
		this.imageLink = imageLink;
	}

	/**
	 * 
	 * @return the image type
	 */
	public int getImageType() 
	{
		return imageType;
	}

	/**
	 * 
	 * @param imageType Sets the image type
	 */
	public void setImageType(int imageType) 
	{
		this.imageType = imageType;
	}

	/**
	 * 
	 * @return if this location is enabled or not
	 */
	public boolean isEnabled() 
	{
		return isEnabled;
	}
	
	/**
	 * 
	 * @param isEnabled Set this point as enabled or disabled
	 */
	public void setEnabled(boolean isEnabled) 
	{
		this.isEnabled = isEnabled;
	}

	/**
	 * 
	 * @return The latitude of this location
	 */
	public Float getLatitude() 
	{
		return latitude;
	}

	/**
	 * 
	 * @param latitude The latitude of this location
	 */
	public void setLatitude(Float latitude) 
	{
		this.latitude = latitude;
	}

	/**
	 * 
	 * @return the longitude
	 */
	public Float getLongitude() 
	{
		return longitude;
	}

	/**
	 * 
	 * @param longitude Sets the longitude
	 */
	public void setLongitude(Float longitude) 
	{
		this.longitude = longitude;
	}

	/**
	 * 
	 * @return the observationDate
	 */
	public String getObservationDate() 
	{
		return observationDate;
	}

	/**
	 * 
	 * @param observationDate Sets observationDate
	 */
	public void setObservationDate(String observationDate) 
	{
		this.observationDate = observationDate;
	}

	/**
	 * 
	 * @return the origin
	 */
	public String getOrigin() 
	{
		return origin;
	}

	/**
	 * 
	 * @param origin Sets the Origin
	 */
	public void setOrigin(String origin) 
	{
		this.origin = origin;
	}

	/**
	 * 
	 * @return the postalCode
	 */
	public String getPostalCode() 
	{
		return postalCode;
	}

	/**
	 * 
	 * @param postalCode Sets the postal Code
	 */
	public void setPostalCode(String postalCode) 
	{
		this.postalCode = postalCode;
	}

	/**
	 * 
	 * @return the Precipitation
	 */
	public Float getPrecipitation() 
	{
		return precipitation;
	}

	/**
	 * 
	 * @param precipitation Sets the Precipitation
	 */
	public void setPrecipitation(Float precipitation) 
	{
		this.precipitation = precipitation;
	}

	/**
	 * @return the real feel temperature
	 */
	public Float getRealFeelTemperature() 
	{
		return realFeelTemperature;
	}

	/**
	 * 
	 * @param realFeelTemperature Sets the real feel temperature
	 */
	public void setRealFeelTemperature(Float realFeelTemperature) 
	{
		this.realFeelTemperature = realFeelTemperature;
	}

	/**
	 * 
	 * @return Short summary
	 */
	public String getShortText() 
	{
		return shortText;
	}

	/**
	 * 
	 * @param shortText Sets the short summary of the location
	 */
	public void setShortText(String shortText) 
	{
		this.shortText = shortText;
	}

	/**
	 * 
	 * @return the Temperature
	 */
	public Float getTemperature() 
	{
		return temperature;
	}

	/**
	 * 
	 * @param temperature Sets the temperature in the current location
	 */
	public void setTemperature(Float temperature) 
	{
		this.temperature = temperature;
	}

	/**
	 * @return the UV Index
	 */
	public Float getUVIndex() 
	{
		return uVIndex;
	}

	/**
	 * 
	 * @param vIndex Sets UV index
	 */
	public void setUVIndex(Float vIndex) 
	{
		// The parameter name drops the leading u, but it still holds the UV index.
		uVIndex = vIndex;
	}

	/**
	 * 
	 * @return the updatedDate
	 */
	public String getUpdatedDate() 
	{
		return updatedDate;
	}

	/**
	 * 
	 * @param updateDate Sets last date when the data is updated
	 */
	public void setUpdatedDate(String updateDate) 
	{
		// The parameter is named updateDate, but it is stored in updatedDate.
		updatedDate = updateDate;
	}
	
	/**
	 * 
	 * @return Visibility value
	 */
	public int getVisibility() 
	{
		return visibility;
	}

	/**
	 * Sets the visibility
	 * @param visibility Visibility value
	 */
	public void setVisibility(int visibility) 
	{
		this.visibility = visibility;
	}

	/**
	 * 
	 * @return the Wind chill
	 */
	public Float getWindChill() 
	{
		return windChill;
	}

	/**
	 * 
	 * @param windChill Sets the wind chill
	 */
	public void setWindChill(Float windChill) 
	{
		this.windChill = windChill;
	}

	/**
	 * 
	 * @return the wind gusts
	 */
	public Float getWindGusts() 
	{
		return windGusts;
	}

	/**
	 * 
	 * @param windGusts Sets the wind gust
	 */
	public void setWindGusts(Float windGusts) 
	{
		this.windGusts = windGusts;
	}

	/**
	 * 
	 * @return the wind heading
	 */
	public String getWindHeading() 
	{
		return windHeading;
	}

	/**
	 * 
	 * @param windHeading  Sets the wind heading
	 */
	public void setWindHeading(String windHeading) 
	{
		this.windHeading = windHeading;
	}

	/**
	 * 
	 * @return the wind speed
	 */
	public int getWindSpeed() 
	{
		return windSpeed;
	}

	/**
	 * 
	 * @param windSpeed Sets the wind speed
	 */
	public void setWindSpeed(int windSpeed) 
	{
		this.windSpeed = windSpeed;
	}
	
	/**
	 * 
	 * @return Temperature in string
	 */
	public String getTemperatureString()
	{
		// An empty string is returned only when temperature has been set to null; the constructor
		// and clear() never leave it null.
		String result = "";
		
		if(this.temperature != null)
		{
			// The value is shown with a Celsius suffix and no conversion, so the stored
			// temperature is taken to be in Celsius already. With the default of 0 this gives
			// "0.0°C", because Float.toString always prints a decimal part.
			result = getTemperature().toString() + "°C";
		}
		
		return result;
	}
	
	/**
	 * Sets the weather point image.
	 * @param image the weatherpoint image
	 */
	public void setDrawable(Drawable image)
	{
		this.image = image;
	}
	
	/**
	 * 
	 * @return The Drawable 
	 */
	public Drawable getDrawable()
	{
		return this.image;
	}
	
	/**
	 * Local weather icon matching the image link
	 * @param context context
	 * @return Drawable resource named after the image link, or the default weather icon
	 */
	public Drawable getLocalImageFromPath(Context context)
	{
		Drawable result = null;
		
		// The constructor and clear() set imageLink to null. A null link and links shorter than
		// 6 characters fall through to the default icon.
		if(this.imageLink != null && this.imageLink.length() >= 6)
		{ 
			// use only the two characters before the file extension
			String imageIdentifier = this.imageLink.substring(imageLink.length() - 6,
					this.imageLink.length() - 4);
			
			//check if the final element is TWO elements
			if(imageIdentifier.length() == 2)
			{
				//get the resource of the image
				String photoname = "drawable/ic_weather_" + imageIdentifier;
				// getIdentifier returns 0 when no drawable has this name, so any two characters
				// not matching a bundled ic_weather_ resource fall back to the default icon below.
				// The package name comes from the application meta properties service, not from
				// the context.
				int rsid = context.getResources().getIdentifier(photoname, null,
						ServiceFactory.getInstance().getService(IApplicationMetaProperties.class,context).getApplicationPackageName());
				
			    if (rsid != 0) 
			    {
			         result = context.getResources().getDrawable(rsid);
			    }
			}
		}
		
		//if we do not have the image, we use the default weather icon
		if(result == null)
		{
			// This fallback always returns a Drawable, so the method never returns null as long as
			// the resources exist.
			result  = context.getResources().getDrawable(R.drawable.ic_weather_00);
		}
		
		return result;
	}
}
