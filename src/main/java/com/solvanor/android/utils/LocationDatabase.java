/*
 * Reads province, city and zone records from the SQLite file db_location.db in
 * SystemUtils.modelDir and maps them into LocProvince, LocCity and LocZone objects. Each query
 * method opens the database, runs a parameterised query, copies each row into an entity, then
 * closes the cursor and the database, so no connection is held between calls. Provinces are keyed
 * by ProSort; cities by CitySort, with ProID linking them to a province; zones by ZoneId, with
 * CityID linking them to a city. The name-to-id lookups return the value from the last matching
 * row, or null when nothing matches.
 */
package com.solvanor.android.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvanor.android.entity.LocCity;
import com.solvanor.android.entity.LocProvince;
import com.solvanor.android.entity.LocZone;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocationDatabase {
	
	/**
	 * Fixed at construction; openOrCreateDatabase creates an empty database at this path if the
	 * file is absent.
	 */
	private File dbFile;
	
	/**
	 * Only builds the file path; the database itself is opened separately by each query.
	 */
	public LocationDatabase(){
		dbFile=new File(SystemUtils.modelDir,"db_location.db");
	}
	public static LocationDatabase newInstance(){
		return new LocationDatabase();
	}
	/**
	 * 查询城市信息
	 * 
	 * @param provId
	 *            所属省份id
	 * @return List<City>
	 */
	public List<LocCity> getCitiesByProvId(String provId) {
		List<LocCity> lists = new ArrayList<LocCity>();
		lists.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// Ordered by CitySort, so cities come back in id order.
		String sql = "select CityName,CitySort,ProID,isSupport from T_City where ProID = ? order by CitySort";
		Cursor cursor = db.rawQuery(sql, new String[] { provId });
		while (cursor.moveToNext()) {
			LocCity loc = new LocCity();

			// CitySort is stored as the city id, the same value that getCityIdByName returns and
			// removeCityById compares against.
			loc.setProvId(cursor.getString(cursor.getColumnIndexOrThrow("ProID")));
			loc.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("CityName")));
			loc.setCityId(cursor.getString(cursor.getColumnIndex("CitySort")));
			loc.setIsSupport(cursor.getString(cursor.getColumnIndex("isSupport")));
			lists.add(loc);
		}
		cursor.close();
		// Closed after the cursor; the returned list holds plain objects that stay usable once the
		// database is closed.
		db.close();
		return lists;
	}
	
	/**
	 * 根据省份和是否支持，获取城市
	 * 
	 * @param provId
	 * @param isSupport
	 * @return
	 */
	public List<LocCity> getCitiesByProvAndSupport(String provId,String isSupport){
		List<LocCity> lists = new ArrayList<LocCity>();
		lists.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// There is no ORDER BY here, so rows come back in whatever order SQLite yields; isSupport
		// is matched as text.
		String sql = "select CityName,CitySort,ProID,isSupport from T_City where ProID = ? and isSupport = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { provId,isSupport });
		while (cursor.moveToNext()) {
			LocCity loc = new LocCity();

			loc.setProvId(cursor.getString(cursor.getColumnIndexOrThrow("ProID")));
			loc.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("CityName")));
			loc.setCityId(cursor.getString(cursor.getColumnIndex("CitySort")));
			loc.setIsSupport(cursor.getString(cursor.getColumnIndex("isSupport")));
			lists.add(loc);
		}
		cursor.close();
		db.close();
		return lists;
	}
	
	/**
	 * 减去城市列表里面的指定市
	 * @param cities
	 * @param cityId
	 * @return
	 */
	public List<LocCity> removeCityById(List<LocCity> cities,String cityId){
		// The match is collected first and removed afterwards, because removing from cities inside
		// the for-each loop would throw ConcurrentModificationException.
		List<LocCity> tmp = new ArrayList<LocCity>();
		// The given id gets a trailing "0" before comparison: cityId "3201" matches a city whose
		// id is "32010".
		String cityIdMax = cityId+"0";
		for(LocCity city:cities){
			if(cityIdMax.equals(city.getCityId())){
				tmp.add(city);
				break;
			}
		}
		// removeAll drops every element of cities that equals the matched city, and the same list,
		// changed in place, is returned.
		cities.removeAll(tmp);
		return cities;
	}
	/**
	 * 通过省份和市名称找id
	 * @param cityName
	 * @param provId
	 * @return
	 */
	public String getCityIdByName(String cityName,String provId){
		String cityId = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		String sql = null;
		String[] args = null;
		// With a province id, the name is matched only within that province; otherwise it is
		// matched across all provinces.
		if(!ResourceUtil.isEmpty(provId)){
			sql = "select CitySort from T_City where CityName = ? and proID = ?";
			args = new String[] { cityName,provId };
			
		}else{
			sql = "select CitySort from T_City where CityName = ? ";
			args = new String[] { cityName };
		}
		
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// Each row overwrites cityId, so duplicate names resolve to the last row and no match
			// leaves null.
			cityId=cursor.getString(cursor.getColumnIndex("CitySort"));
		}
		cursor.close();
		db.close();
		return cityId;
	}
	/**
	 * 获取所有的省份信息
	 * 
	 * @return List<Province>
	 */
	public List<LocProvince> getAllProvinces() {
		List<LocProvince> lists = new ArrayList<LocProvince>();
		lists.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// ProSort becomes the province id, the value that the city queries take as ProID.
		String sql = "select ProName,ProSort,isSupport,locFlag from T_Province order by ProSort";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			LocProvince loc = new LocProvince();
			
			loc.setProvId(cursor.getString(cursor.getColumnIndexOrThrow("ProSort")));
			loc.setProvName(cursor.getString(cursor.getColumnIndexOrThrow("ProName")));
			loc.setIsSupport(cursor.getString(cursor.getColumnIndexOrThrow("isSupport")));
			loc.setLocFlag(cursor.getString(cursor.getColumnIndexOrThrow("locFlag")));
			lists.add(loc);
		}
		cursor.close();
		db.close();
		return lists;
	}
	
	/**
	 * 查询区县信息
	 * 
	 * @param cityId
	 *            所属城市id
	 * @return List<Zone>
	 */
	public List<LocZone> getZonesByCityId(String cityId) {
		List<LocZone> lists = new ArrayList<LocZone>();
		lists.clear();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// CityID holds the city's CitySort value, as the subquery in getZonesByCityName relies on.
		String sql = "select ZoneId,ZoneName,CityID from T_Zone where CityID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { cityId });
		while (cursor.moveToNext()) {
			LocZone loc = new LocZone();

			loc.setZoneId(cursor.getString(cursor.getColumnIndexOrThrow("ZoneId")));
			loc.setCityId(cursor.getString(cursor.getColumnIndexOrThrow("CityID")));
			loc.setZoneName(cursor.getString(cursor.getColumnIndexOrThrow("ZoneName")));
			lists.add(loc);
		}
		cursor.close();
		db.close();
		return lists;
	}
	/**
	 * 通过区县名找id
	 * @param zoneName
	 * @return
	 */
	public String getZoneIdByName(String zoneName){
		String zoneId = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// Matches the zone name across all cities; duplicates resolve to the last row.
		String sql = "select ZoneId from T_Zone where ZoneName = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { zoneName });
		while (cursor.moveToNext()) {
			zoneId=cursor.getString(cursor.getColumnIndexOrThrow("ZoneId"));
		}
		cursor.close();
		db.close();
		return zoneId;
	}
	
	
	/**
	 * 根据省份名称获得所属城市
	 * @param provinceName
	 * @return
	 */
	public List<LocCity> getCitiesByProvinceName(String provinceName){
		List<LocCity> lists = new ArrayList<LocCity>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// The subquery turns the province name into its ProSort; when no province has that name it
		// yields NULL, and no cities are returned.
		String sql = "SELECT CITYNAME, CITYSORT FROM T_CITY WHERE PROID = " +
				"(SELECT PROSORT FROM T_PROVINCE WHERE PRONAME = ?)";
		Cursor cursor = db.rawQuery(sql, new String[]{provinceName});
		while (cursor.moveToNext()) {
			LocCity loc = new LocCity();

			// Columns are read by position in select-list order, with 1 as CITYSORT and 0 as
			// CITYNAME; only the id and name are set.
			loc.setCityId(cursor.getString(1)); 
			loc.setCityName(cursor.getString(0));
			lists.add(loc);
		}
		cursor.close();
		db.close();
		
		return lists;
	}
	
	/**
	 * 根据市名称获得所属区
	 * @param cityName
	 * @return
	 */
	public List<LocZone> getZonesByCityName(String cityName){
		List<LocZone> lists = new ArrayList<LocZone>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// The city name is resolved to its CitySort first; only zone names are read, so the other
		// LocZone fields stay unset.
		String sql = "SELECT ZONENAME FROM T_ZONE WHERE CITYID = " +
				"(SELECT CITYSORT FROM T_CITY WHERE CITYNAME = ?)";
		Cursor cursor = db.rawQuery(sql, new String[]{cityName});
		while (cursor.moveToNext()) {
			LocZone loc = new LocZone();

			loc.setZoneName(cursor.getString(0));
			lists.add(loc);
		}
		cursor.close();
		db.close();
		
		return lists;
	}
	
	/**
	 * 根据省份名找ProId
	 * 
	 * @param provName
	 * @return
	 */
	public String getProvIdByName(String provName) {
		String proId = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// Duplicate province names resolve to the last row; an unknown name returns null.
		String sql = "select ProSort from T_Province where ProName = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { provName });
		while (cursor.moveToNext()) {
			proId = cursor.getString(cursor.getColumnIndexOrThrow("ProSort"));
		}
		cursor.close();
		db.close();
		return proId;
	}
	
}
