/*
 * Immutable credential record of a user name and group name with their numeric ids. Session
 * classes pass it to native create, run, request and destroy calls, and their overloads without it
 * pass null instead.
 */
package com.sun.grid.drmaa2;

public class AuthInfo {

   private final String username;
   private final String groupname;
   private final long uid;
   private final long gid;   

   public AuthInfo(String username, long uid, String groupname, long gid) {

      this.username = username;
      this.groupname = groupname;
      this.uid = uid;
      this.gid = gid;
   }

   public String getUsername() {
      return username;
   }

   public String getGroupname() {
      return groupname;
   }

   /**
    * @return the uid
    */
   public long getUid() {
      return uid;
   }

   /**
    * @return the gid
    */
   public long getGid() {
      return gid;
   }

   public String toString() {
      return "AuthInfo: " + username + "(" + uid + ")" + "/" + groupname + "(" + gid + ")";
   }

}
