package com.veldania.niskaaram;

public class QiblaCalculator {

    /**
     * Takes latitude and longitude in degrees and returns a bearing in degrees from north. Null
     * arguments throw on unboxing.
     */
    public static double calculateQiblaDirection(final Double a24_43, final Double a39_82){
        // Kaaba coordinates
        double a21_25 = 21.42250d;

        double a21_25_rad = Math.toRadians(a21_25);

        double a39_82_rad = Math.toRadians(39.8262d);

        double pa24_43 = Math.toRadians(a24_43);
        double pa39_82 = Math.toRadians(a39_82);

        double qibla = 0.0d;

        if(Math.cos(a21_25_rad) * Math.sin(a39_82_rad - pa39_82) != 0.0d){

            // Adding 360 and then taking % 360 maps the atan2 range (-180, 180] into [0, 360).
            qibla = Math.atan2(Math.cos(a21_25_rad) * Math.sin(a39_82_rad - pa39_82), Math.sin(a21_25_rad) * Math.cos(pa24_43) - Math.sin(pa24_43) * Math.cos(a21_25_rad) * Math.cos(a39_82_rad - pa39_82)) * 180.0 / Math.PI + 360.0d;

            qibla %= 360;

        }else {

            // On the Kaaba's meridian the direction is due north or due south.
            if (a21_25_rad > pa24_43) {
                qibla = 0.0d;
            }else{
                qibla = 180.0d;
            }
        }

        return qibla;
    }

}
