package com.d.a.digest;

/**
 * A value object for a parsed directive: name, value and value type.
 *
 */
final class Directive
{
  private String name;
  private String value;
  /**
   * Kept as given to the constructor; this class applies no meaning or check to it.
   */
  private int valueType;
  
  Directive(String name, String value, int valueType)
  {
    this.name = name;
    this.value = value;
    this.valueType = valueType;
  }
  
  final String getName()
  {
    return this.name;
  }
  
  final String getValue()
  {
    return this.value;
  }
  
  final int getValueType()
  {
    return this.valueType;
  }
}
