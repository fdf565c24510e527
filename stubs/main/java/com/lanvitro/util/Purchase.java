/*
 * Stand-in for the in-app billing helper's record of a purchase (see IabHelper).
 */
package com.lanvitro.util;

public class Purchase {
}
