package com.fenvitix.volunteer.models;

/**
 * Answer of getCountries.php, which the app never calls.
 */
public class GetCountryPojo {
}
