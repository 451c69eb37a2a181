/*
 * Copies product brands between ProductBrandDTO objects and the product_brand SQLite table:
 * insertAll writes a list inside one transaction, getAll reads every row back, and clearAll
 * empties the table. getAll stores its query result in the cursor field inherited from
 * SqliteDaoBase, and readRow then reads that cursor column by column. readRow therefore only gives
 * real values while that cursor is positioned on a row.
 */
package app.sites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.dto.ProductBrandDTO;

import java.util.ArrayList;
import java.util.List;

import database.SqliteDaoBase;

public class ProductBrandDao extends SqliteDaoBase {

  public ProductBrandDao(Context context) {
    super(context);
  }

  /**
   * Returns null for a null DTO, and insertAll skips a null result instead of inserting it.
   */
  private ContentValues toContentValues(ProductBrandDTO productBrandDTO) {
    if (productBrandDTO == null) {
      return null;
    }
    ContentValues cv = new ContentValues();
    cv.put("id", productBrandDTO.getId());
    cv.put("name", productBrandDTO.getName());
    return cv;
  }

  /**
   * With no cursor set, this returns a new DTO with neither id nor name filled in.
   */
  private ProductBrandDTO readRow() {
    ProductBrandDTO productBrandDTO = new ProductBrandDTO();
    if (cursor != null) {
      productBrandDTO.setId(getLong("id"));
      productBrandDTO.setName(getString("name"));
    }
    return productBrandDTO;
  }

  public void clearAll() {
    super.clearTable("product_brand");
  }

  public List<ProductBrandDTO> getAll() {
    List<ProductBrandDTO> list = new ArrayList<>();
    SQLiteDatabase db = getDatabase();
    // Selects all columns and all rows, with no filter or ordering, so the list follows whatever
    // order SQLite returns.
    cursor =
        db.query(
            "product_brand",
            null,
            null,
            null,
            null,
            null,
            null);
    try {
      while (cursor.moveToNext()) {
        list.add(readRow());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      db.close();
    }
    return list;
  }

  // Returns the row id of the last inserted brand, or 0 when nothing was inserted.
  public long insertAll(List<ProductBrandDTO> list) {
    if (list == null || list.size() == 0) {
      return 0;
    }
    SQLiteDatabase db = getDatabase();
    long affectedId = 0;
    try {
      db.beginTransaction();
      for (ProductBrandDTO t : list) {
        if (t == null) {
          continue;
        }
        ContentValues cv = toContentValues(t);
        if (cv != null) {
          // Only the last insert's row id is kept. SQLiteDatabase.insert returns -1 when a row
          // fails, so a failed final row makes the result -1 even if earlier rows were written.
          affectedId = db.insert("product_brand", null, cv);
        }
      }
      db.setTransactionSuccessful();
      db.endTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.close();
    }
    return affectedId;
  }
}
