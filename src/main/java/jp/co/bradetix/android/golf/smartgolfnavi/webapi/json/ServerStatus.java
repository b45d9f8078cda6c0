/*
 * Server status response with maintenance and schedule flags, start and end date strings, and
 * default, Japanese and Korean messages. Each _ja or _ko getter returns its language's message
 * when that message is non-null and non-empty. Otherwise it returns the default message, so a
 * missing translation still yields text.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class ServerStatus extends StatusResponse 
{

	/**
	 * Gson runs the default constructor, so these initializers give false and empty strings when a
	 * key is absent from the JSON.
	 */
	private boolean		maintenanceMode	= false;
	private boolean		scheduleMode	= false;
	private String		startDate		= "";
	private String		endDate			= "";
	private String		scheduleMessage	= "";
	private String		maintenanceMessage	= "";

	private String		scheduleMessage_ko	= "";
	private String		maintenanceMessage_ko = "";

	private String		scheduleMessage_ja	= "";
	private String		maintenanceMessage_ja = "";

	/**
	 * An empty Japanese message counts as missing: when maintenanceMessage_ja is "", the default
	 * maintenanceMessage is returned.
	 */
	public String getMaintenanceMessage_ja(){
		if(maintenanceMessage_ja != null && !maintenanceMessage_ja.isEmpty() ) {
			return maintenanceMessage_ja;
		} else {
			return maintenanceMessage;
		}
	}

	public String getMaintenanceMessage_ko(){
		if(maintenanceMessage_ko != null && !maintenanceMessage_ko.isEmpty() ) {
			return maintenanceMessage_ko;
		} else {
			return maintenanceMessage;
		}
	}

	public String getScheduleMessage_ja(){
		if(scheduleMessage_ja != null && !scheduleMessage_ja.isEmpty() ) {
			return scheduleMessage_ja;
		} else {
			return scheduleMessage;
		}
	}

	public String getScheduleMessage_ko(){
		if(scheduleMessage_ko != null && !scheduleMessage_ko.isEmpty() ) {
			return scheduleMessage_ko;
		} else {
			return scheduleMessage;
		}
	}

	public String getEndDate()
	{
		return this.endDate;
	}

	public String getMaintenanceMessage()
	{
		return this.maintenanceMessage;
	}

	public boolean getMaintenanceMode()
	{
		return this.maintenanceMode;
	}

	public String getScheduleMessage()
	{
		return this.scheduleMessage;
	}

	public boolean getScheduleMode()
	{
		return this.scheduleMode;
	}

	public String getStartDate()
	{
		return this.startDate;
	}

}
