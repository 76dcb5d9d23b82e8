package com.dev.bestizoler;

public class ReducerBendActivity extends metods {
}
