/*
 * Subclass of com.aqs.application.UApplication that adds no members and inherits all its behavior.
 */
package com.zalletra.controller;

public class UApplication extends com.aqs.application.UApplication {

}
