/*
 * Base for server responses. Gson fills statusCode from the error key, and each predicate tests it
 * against one server code or a range of codes. Subclasses add their own payload fields next to it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

  /**
   * Starts at Integer.MIN_VALUE, so a response without an error key reads as notSet rather than as
   * success, since 0 means no error.
   */
  @SerializedName("error")
	private int statusCode = Integer.MIN_VALUE;

	private static final int NO_ERROR = 0;
  private static final String TAG = StatusResponse.class.getSimpleName();

	public int getStatusCode() {
		return statusCode;
	}

	public boolean golfCourseNotExist() {
		return statusCode == 301;
	}

	public boolean hasSucceeded() {
		return statusCode == NO_ERROR;
	}

	public boolean interimAuthenticationNotMatch() {
		return statusCode == 321;
	}

	public boolean invalidArguments() {
  	return statusCode == 100;
	}

	public boolean mailAddressHasRegistered() {
		return statusCode == 310;
	}

	public boolean notFoundRegistrationId() {
		return statusCode == 309;
	}

	public boolean notInterimRegistered() {
  	return statusCode == 320;
	}

	/**
	 * True only for negative codes, which includes the initial Integer.MIN_VALUE.
	 */
	public boolean notSet() {
		return statusCode < 0;
	}

	public boolean passwordNotMatch() {
		return statusCode == 331;
	}

	public boolean sqlDeleteError() {
		return statusCode == 203;
	}

	public boolean sqlInsertError() {
		return statusCode == 201;
	}

	public boolean sqlSelectError() {
  	return statusCode == 200;
	}

	public boolean sqlUpdateError() {
		return statusCode == 202;
	}

	public boolean partyMemberNotLoaded() {
		return statusCode == 362;
	}

	public boolean partyNotLoaded() {
		return statusCode == 361;
	}

	public boolean scoreNotLoaded() {
		return statusCode == 363;
	}

	public boolean userNotExist() {
		return statusCode == 300;
	}

	public boolean userNotRegistered() {
		return statusCode == 330;
	}

	public boolean notScoreMarker() {
		return statusCode == 365;
	}

	public boolean competitionNotFound() {
		return statusCode == 360;
	}

	/**
	 * Accepts any code from 200 to 299, which covers the four specific SQL codes 200 to 203.
	 */
	public boolean categorySqlError() {
		return (200 <= statusCode) && (statusCode < 300);
	}
	/**
	 * The upper bound is exclusive: 310, 320 and 321 fall in, but 330 and 331 do not.
	 */
	public boolean categoryUserAuthenticationError() {
		return (310 <= statusCode) && (statusCode < 331);
	}
}
