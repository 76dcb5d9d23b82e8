package com.dev.bestizoler;

public class ElbowActivity extends metods {
}
