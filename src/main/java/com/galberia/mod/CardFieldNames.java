/*
 * JSON field names and the header name that MainActivity uses to build a card tokenization
 * request.
 */
package com.galberia.mod;

public class CardFieldNames {
  public static String cardNumberKey = "number";
  public static String expMonthKey = "exp_month";
  public static String expYearKey = "exp_year";
  public static String cvcKey = "cvc";
  public static String cardKey = "card";
  public static String objectKey = "object";
  public static String tokenTypeKey = "token_type";
  public static String authorizationHeader = "Authorization";
}
