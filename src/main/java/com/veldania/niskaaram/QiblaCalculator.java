/*
 * Gives the initial great-circle bearing from a position to the Kaaba, in degrees clockwise from
 * north, in the range 0 up to 360.
 */
package com.veldania.niskaaram;

public class QiblaCalculator {

    /**
     * Both arguments are unboxed, so a null throws NullPointerException.
     */
    public static double calculateQiblaDirection(final Double latitude, final Double longitude){
        // Kaaba coordinates
        double kaabaLatitude = 21.42250d;

        double kaabaLatitudeRad = Math.toRadians(kaabaLatitude);

        double kaabaLongitudeRad = Math.toRadians(39.8262d);

        double latitudeRad = Math.toRadians(latitude);
        double longitudeRad = Math.toRadians(longitude);

        double qibla = 0.0d;

        if(Math.cos(kaabaLatitudeRad) * Math.sin(kaabaLongitudeRad - longitudeRad) != 0.0d){

            // atan2 yields -180 to 180 degrees; adding 360 then % 360 maps -90 to 270.
            qibla = Math.atan2(Math.cos(kaabaLatitudeRad) * Math.sin(kaabaLongitudeRad - longitudeRad), Math.sin(kaabaLatitudeRad) * Math.cos(latitudeRad) - Math.sin(latitudeRad) * Math.cos(kaabaLatitudeRad) * Math.cos(kaabaLongitudeRad - longitudeRad)) * 180.0 / Math.PI + 360.0d;

            qibla %= 360;

        }else {

            // With a zero east component the code returns 0 when the Kaaba's latitude is greater,
            // else 180.
            if (kaabaLatitudeRad > latitudeRad) {
                qibla = 0.0d;
            }else{
                qibla = 180.0d;
            }
        }

        return qibla;
    }

}
