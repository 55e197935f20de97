package com.talsaro.crontab;

//
// Description of a field to be parsed
// 
//   name : name of the field
//   description : description of the field
//   size : size of the array
//   arrayBase : array index of first element
//   abbrevs : list of abbreviations
//   names : list of names
//
public class CrontabEntry$ParseSpec
{
  String name;
  
  String description;
  int size;
  
  int arrayBase;
  
  String[] abbrevs;
  
  String[] names;
  
  CrontabEntry$ParseSpec(String name, String description, int size, int arrayBase, String[] abbrevs, String[] names)
  {
    this.name = name;
    this.description = description;
    this.size = size;
    this.arrayBase = arrayBase;
    this.abbrevs = abbrevs;
    this.names = names;
  }
}
