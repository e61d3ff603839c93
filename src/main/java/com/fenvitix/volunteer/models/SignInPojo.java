/*
 * Empty class with no fields or methods, so it holds no sign-in data.
 */
package com.fenvitix.volunteer.models;

public class SignInPojo {
}
