/*
 * Lists every product page by page and narrows the list as the user types in the search field.
 * loadData starts a ProductListLoader at page zero. Each page arrives in onResult, is appended to
 * products and produces a fresh ProductAdapter over a copy of the list, and the next page is
 * requested. A tap either hands the product back to the caller or asks ProductDetailsLoader for
 * its details, whose reply also arrives in onResult and is shown as a price dialog. ProductAdapter
 * keeps the full list for searching and a ranked subset for display, which its ProductFilter swaps
 * in.
 */
package com.dalveno.generic.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ProductHelper;
import app.core.SumAccumulator;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.product.ProductDetailsLoader;
import app.product.ProductListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import menu.ScoredItem;

/**
 * The product catalogue: every active product, fetched page by page, with a text search. With
 * SELECT_ONLY a tap returns the product under PRODUCT_DETAILS_KEY; otherwise the product's details
 * are fetched and its prices shown in a dialog.
 */
public class OrderProductActivity extends ToolbarActivity implements ResultListener {

    private EditText searchField;
    private ListView productListView;

    /**
     * Read from the SELECT_ONLY extra. It stays false when the activity starts without extras, so
     * taps then show prices.
     */
    private boolean selectOnly = false;
    private ProductListLoader listLoader;
    /**
     * Holds every product received so far across pages. The adapter gets a copy, so appending here
     * never changes a list the filter is reading.
     */
    private final List<ProductDTO> products = new ArrayList<>();
    /**
     * Null until the first page arrives. The click handler and the search watcher both check for
     * that.
     */
    private ProductAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_product);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectOnly = extras.getBoolean("SELECT_ONLY", false);
        }
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        searchField = findViewById(R.id.et_search);
        productListView = findViewById(R.id.list_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        productListView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> onItemClick(position));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the first page is not lost, because updateAdapter applies the
                // field's current text to each new adapter.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Cleared so that a reload starts from page zero without keeping earlier pages.
        products.clear();
        listLoader = new ProductListLoader(this, this);
        listLoader.setPage(0);
        listLoader.load();
    }

    private void onItemClick(int position) {
        if (adapter == null) {
            return;
        }
        // The position refers to the filtered rows on show, so the adapter, not products, gives
        // the tapped product.
        ProductDTO product = adapter.getItem(position);
        // In select mode the product goes back to the caller under PRODUCT_DETAILS_KEY with
        // RESULT_OK, and the screen closes.
        if (selectOnly) {
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_DETAILS_KEY", product);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (product != null && product.getId() != null) {
            // The details reply arrives in onResult under ProductDetailsLoader.tag. A product
            // without an id is ignored.
            new ProductDetailsLoader(this, this).fetchDetails(product.getId());
        }
    }

    private void showProductDetails(ProductDTO product) {
        // Each of the three prices is formatted into its own labelled string resource, and the
        // lines are joined with newlines, one price per line.
        String message = UiHelper.formatResourceWithString(this, R.string.product_trade_price_tv,
                UiHelper.formatDouble(this, product.getTradePrice()))
                + "\n"
                + UiHelper.formatResourceWithString(this, R.string.product_dealer_price_tv,
                UiHelper.formatDouble(this, product.getDealerPrice()))
                + "\n"
                + UiHelper.formatResourceWithString(this, R.string.product_retailer_price_tv,
                UiHelper.formatDouble(this, product.getRetailerPrice()));
        showTitledMessageDialog(ProductHelper.getNameAndCode(this, product), message);
    }

    private void updateAdapter() {
        // A new adapter is built after every page so that its full list includes that page. The
        // copy keeps later appends out of a list that may be under filtering.
        adapter = new ProductAdapter(this, new ArrayList<>(products));
        productListView.setAdapter(adapter);
        String query = searchField.getText().toString();
        // A fresh adapter shows everything, so a non-empty search is run again to keep the rows
        // matching the field.
        if (query.length() > 0) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), ProductListLoader.tag)) {
            // A Message reply ends paging, because no further page is requested after it.
            if (result.getData() instanceof Message) {
                return;
            }
            // Any other data under this tag is taken to be a page.
            ProductListResponseData data = (ProductListResponseData) result.getData();
            if (data.getContent() != null) {
                products.addAll(data.getContent());
            }
            updateAdapter();
            // Pages are fetched until the server marks one as the last.
            if (CommonUtils.isBooleanFalse(data.getLast())) {
                // The loader keeps its own page number, so incrementing before load asks for the
                // next page: 0, then 1, then 2, and so on.
                listLoader.incrementPage();
                listLoader.load();
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProductDetailsLoader.tag)) {
            // Only a ProductDTO is shown. Any other data under this tag is ignored.
            if (result.getData() instanceof ProductDTO) {
                showProductDetails((ProductDTO) result.getData());
            }
        }
    }

    /**
     * Product rows: the first image and the name with the code. allItems is searched, items is
     * shown.
     */
    private static class ProductAdapter extends ArrayAdapter<ProductDTO> {

        private final LayoutInflater inflater;
        /**
         * The full list given to the constructor, searched by every filter run.
         */
        private final List<ProductDTO> allItems;
        /**
         * The rows on show. At first it is the same list as allItems, and each filter result
         * replaces it.
         */
        private List<ProductDTO> items;
        private ProductFilter filter;

        ProductAdapter(Context context, List<ProductDTO> products) {
            // The ArrayAdapter's own list is left empty. getCount, getItem and getItemId are
            // overridden to use items instead.
            super(context, R.layout.listitem_product);
            this.allItems = products;
            this.items = products;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ProductDTO getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the current filtered list, so they change whenever the filter
            // runs.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a row is inflated only when convertView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_product, parent, false);
            }
            ImageView productImage = convertView.findViewById(R.id.iv_product);
            TextView nameText = convertView.findViewById(R.id.tv_product_name);
            ProductDTO product = getItem(position);
            nameText.setText(ProductHelper.getNameAndCode(getContext(), product));
            // A recycled row may still have a load pending for an earlier product. Cancelling it
            // and resetting the default icon keeps that image from landing on this row.
            Picasso.get().cancelRequest(productImage);
            productImage.setImageResource(R.drawable.ic_product);
            String imageUrl = ProductHelper.getFirstImageUrl(product);
            // Without an image URL the default icon set above stays. With one, the same icon shows
            // while loading and if loading fails.
            if (imageUrl != null) {
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_product)
                        .error(R.drawable.ic_product)
                        .into(productImage);
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created once per adapter and reused for every keystroke.
            if (filter == null) {
                filter = new ProductFilter();
            }
            return filter;
        }

        private class ProductFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<ProductDTO> filtered;
                if (constraint == null || constraint.length() == 0) {
                    // A null or empty query restores the full list.
                    filtered = allItems;
                } else {
                    List<ScoredItem<ProductDTO>> scored = new ArrayList<>();
                    // The query is split on single spaces, and every word is scored against each
                    // product's name and code.
                    String[] words = constraint.toString().split(" ");
                    for (ProductDTO product : allItems) {
                        SumAccumulator sum = new SumAccumulator(words);
                        if (product != null) {
                            sum.accumulate(product.getName(), product.getCode());
                        }
                        // Products whose total is zero are left out. The rest keep their total as
                        // their score.
                        if (CommonUtils.isNotEqualDouble(sum.getTotal(), 0.0)) {
                            scored.add(new ScoredItem<>(product, sum.getTotal()));
                        }
                    }
                    // ScoredItem defines the order, and collectValues then takes the products out
                    // of the sorted list.
                    Collections.sort(scored);
                    filtered = SumAccumulator.collectValues(scored);
                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread. A null value becomes an empty list so that getCount and
                // getItem always have a list to read.
                items = (List<ProductDTO>) results.values;
                if (items == null) {
                    items = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        }
    }
}
