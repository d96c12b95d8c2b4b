package com.lorrodor.apps.yue.util;

/** The same checks as Email_Pattern, under the name some screens use. */
public class Validator extends Email_Pattern {
}
