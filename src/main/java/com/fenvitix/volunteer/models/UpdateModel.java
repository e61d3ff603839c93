package com.fenvitix.volunteer.models;

/**
 * Type of an unused field in MainActivity_bak.
 */
public class UpdateModel {
}
