/*
 * JavaMail Authenticator that answers every authentication request with the username and password
 * given at construction; the fields are public and non-final, so they can be replaced later.
 */
package app.core;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class PasswordAuthenticator extends Authenticator {
   public String username;
   public String password;

   public PasswordAuthenticator(String username, String password) {
      this.username = username;
      this.password = password;
   }

   @Override
   public PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(this.username, this.password);
   }
}
