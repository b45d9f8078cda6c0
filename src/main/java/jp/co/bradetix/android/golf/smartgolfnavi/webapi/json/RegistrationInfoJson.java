/*
 * Registration response that adds the user's full name, account and password to the inherited
 * status code.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class RegistrationInfoJson extends StatusResponse {

  private static final String TAG = RegistrationInfoJson.class.getSimpleName();

  private String userName;
  private String account;
  private String password;

  // splits on an ideographic (full-width) space or any whitespace
  private String[] getNameParts() {
    return userName.split("\u3000|\\s");
  }

  /**
   * Returns the second part, so userName needs at least one separator; for "Ab Cd" this gives
   * "Cd".
   */
  public String getFirstName() {
    return getNameParts()[1];
  }

  /**
   * Returns the part before the first separator, "Ab" for "Ab Cd".
   */
  public String getLastName() {
    return getNameParts()[0];
  }

  public String getAccount(){
      return account;
  }
  public String getPassword(){
    return password;
  }
  public String getfullName(){
    return userName;
  }

}
