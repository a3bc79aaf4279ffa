/*
 * Geographic helpers for map display. getDistance gives the great-circle distance in metres
 * between two coordinates. getMapZoom turns a list of locations into a zoom level and a centre: it
 * takes their bounding box, measures the box's diagonal with getDistance and picks the zoom
 * through getZoom.
 */
package com.vallarex.merchant.util;

import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapZoomBean;

import java.util.List;

public class MapUtil {
    /**
     * The radius is in kilometres; getDistance multiplies by 1000 to reach metres.
     */
    private static double EARTH_RADIUS = 6371.393;
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 通过经纬度获取距离(单位：米)
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: s is the central angle in radians between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.abs(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2))));
        s = s * EARTH_RADIUS;
        // Converts kilometres to metres and rounds to a whole metre, so 1.23456 km becomes 1235.
        s = Math.round(s * 1000);
        return s;
    }

    /**
     * An empty or null list makes zones.get(0) throw, and the catch turns that into a null return,
     * so callers must check for null.
     */
    public static MapZoomBean getMapZoom(List<Location> zones) {
        try{
            MapZoomBean zoneAndCenter = new MapZoomBean();
            double minLongitude = zones.get(0).getLng();//最小经度
            double maxLongitude = zones.get(0).getLng();//最大经度
            double minLatitude = zones.get(0).getLat();//最小纬度
            double maxLatitude = zones.get(0).getLat();//最大纬度

            // Scanning backwards finds the same extremes as scanning forwards, and the first
            // element seeds all four bounds.
            for(int i = zones.size()-1; i>=0; i--){
                Location location = zones.get(i);
                if(location.getLng() > maxLongitude){
                    maxLongitude = location.getLng();
                }
                if(location.getLng() < minLongitude){
                    minLongitude = location.getLng();
                }
                if(location.getLat() > maxLatitude){
                    maxLatitude = location.getLat();
                }
                if(location.getLat() < minLatitude){
                    minLatitude = location.getLat();
                }
            }
            //通过经纬度范围获取zoom
            int zoom = getZoom(maxLongitude,minLongitude,maxLatitude,minLatitude);
            zoneAndCenter.setMapZoom(zoom);
            //用范围的中点作为中心点
            Location centerLocation = new Location(((maxLatitude+minLatitude)/2), ((maxLongitude+minLongitude)/2));
            zoneAndCenter.setCenterLocation(centerLocation);

            return zoneAndCenter;
        } catch (Exception ex){

        }
        return null;
    }

    //通过最大、最小经纬度之间的距离来获取 zoom
    private static int getZoom(double maxLongitude, double minLongitude, double maxLatitude, double minLatitude){
        double zoom = 0;

        // Scale steps in metres; the first step larger than the diagonal decides the zoom.
        int[] zooms = {50,100,200,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000};//这次数组保存米数

        //获取距离(传入经纬度)
        double distance = getDistance(minLatitude,minLongitude,maxLatitude,maxLongitude);

        for(int i=0;i<zooms.length;i++){
            int zoomItem = zooms[i];
            // For example, a 150 m diagonal first fits under 200 at index 2, giving 18 - 2 + 1 =
            // 17. A diagonal under 50 m, including 0 for a single point, gives 19.
            if(zoomItem - distance > 0){
                zoom = 18-i+1;//放大一级显示。
                return (int)zoom;
            }
        }

        // A diagonal of 2,000,000 m or more passes every step and gets zoom 5.
        return 5;
    }
}
