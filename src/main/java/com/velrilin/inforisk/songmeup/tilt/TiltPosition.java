/*
 * Lists three tilt states: face down, face up and not tilted.
 */
package com.velrilin.inforisk.songmeup.tilt;

public enum  TiltPosition
{
    FACE_DOWN,
    FACE_UP,
    NOT_TILTED
}
