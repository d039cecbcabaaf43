/*
 * Shows a child's vaccines in two swipeable tabs, an expandable view and a plain list, and handles
 * the add button and up navigation. onCreate reads the child id from the launching intent, fills
 * the pager adapter and binds the tab strip to the pager. It then attaches the tab listener and
 * tints the starting icons. The child id is passed on only to the vaccine registration screen.
 */
package unit.projeto.appbaby.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unit.projeto.appbaby.R;
import unit.projeto.appbaby.fragments.VacinaExpandableFragment;
import unit.projeto.appbaby.fragments.VacinaListFragment;

public class ListarVacinasActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    /**
     * Child whose vaccines are shown. It is read from the "id_crianca" extra and is 0 when that
     * extra is missing.
     */
    private long idCrianca;

    /**
     * Icon for each tab by index. Entry 0 goes to the first page added in setupViewPager and entry
     * 1 to the second.
     */
    private int[] tabIcons = {
            R.drawable.ic_settings_white_24px,
            R.drawable.ic_list_white_24px
    };

    // CLASSE QUE INSTANCIA OS FRAGMENTS
    private class VacinasPagerAdapter extends FragmentPagerAdapter {

        // ARRAY DOS FRAGMENTS
        private final List<Fragment> mFragmentList = new ArrayList<>();
        // ARRAY DOS TITULOS
        private final List<String> mFragmentTitleList = new ArrayList<>();

        // CONSTRUTOR
        VacinasPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        // RETORNA O FRAGMENT
        @Override
        public Fragment getItem(int position) {
            // Fragments and titles sit in parallel lists, so one position indexes both. A position
            // outside the list range throws.
            return mFragmentList.get(position);
        }

        // RETORNA O TAMANHO DO ARRAY
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        // RETORNA A STRING DO ARRAY
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        // ADICIONA NO ARRAY
        void addFragment(Fragment fragment, String title) {
            // Adding to both lists together keeps them the same length. The order of the calls is
            // the tab order.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

    // FUNÇÃO RESPONSAVEL POR CAPTURAR QUAL O BOT ÃO E REDIRECIONAR PRA TELA QUE FOI CLICADA
    public void action_btn(View view) {
        Intent i = new Intent();
        int id = view.getId();
        // Only the add button gets a target; it opens the vaccine form with the current child id.
        if (id == R.id.fab_vacinas_add) {
            i = new Intent(this, CadastrarVacinaActivity.class);
            i.putExtra("id_crianca", idCrianca);
        }
        startActivity(i);
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_vacinas);

        // Defaults to 0 when the screen is started without a child id.
        idCrianca = getIntent().getLongExtra("id_crianca", 0);
        // IDENTIFICAÇÃO DOS BOTÕES
        FloatingActionButton fabVacinas = (FloatingActionButton) findViewById(R.id.fab_vacinas_add);
        fabVacinas.setOnLongClickListener(new VacinasLongClickListener(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // The action bar can be null, so the up arrow is shown only when the toolbar was
        // installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // IDENTIFICACAO DE ITENS NA ACTIVITY
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        // The adapter is set before setupWithViewPager, so the tab strip can create one tab per
        // page.
        setupViewPager(viewPager);

        AppBarLayout abl = (AppBarLayout) findViewById(R.id.appbar_main);
        tabLayout = (TabLayout) findViewById(R.id.tabs_main);
        tabLayout.setupWithViewPager(viewPager);
        int colorSecundary = ContextCompat.getColor(this.getBaseContext(), R.color.colorSecundary);
        int colorIntro = ContextCompat.getColor(this.getBaseContext(), R.color.colorIntro);
        // The tab listener receives the pager, the app bar and both colors, and handles later tab
        // changes.
        tabLayout.addOnTabSelectedListener(new VacinasTabListener(this, viewPager, colorSecundary, abl, colorIntro));
        // Must run after setupWithViewPager has created the tabs. The first page starts selected,
        // so tab 0 is tinted active and tab 1 inactive.
        tintTabIcons(colorSecundary, colorIntro);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the action bar again whenever this screen returns to the front.
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }
    // FUNCÃO PARA ALTERAR A COR DO ICONE DA TABULAÇÃO

    private void tintTabIcons(int active, int inactive) {
        // A PRIMEIRA ABA RECEBE A COR ATIVA E A SEGUNDA A INATIVA
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // getTabAt gives null when the tab does not exist, so each tab is checked. SRC_IN colors
        // only the icon's opaque pixels.
        if (tab != null) {
            tab.setIcon(tabIcons[0]);
            if (tab.getIcon() != null)
                tab.getIcon().setColorFilter(active, PorterDuff.Mode.SRC_IN);
        }

        tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.setIcon(tabIcons[1]);
            if (tab.getIcon() != null)
                tab.getIcon().setColorFilter(inactive, PorterDuff.Mode.SRC_IN);
        }
    }

    // FUNCÃO RESPONSAVEL POR INSTANCIAR OS FRAGMENTS, ADICIONAR E CARREGAR NO VIEWPAGER
    private void setupViewPager(ViewPager viewPager) {
        VacinasPagerAdapter adapter = new VacinasPagerAdapter(getSupportFragmentManager());
        // Page 0 is the expandable vaccine view and page 1 is the vaccine list; tabIcons must
        // follow this order.
        adapter.addFragment(new VacinaExpandableFragment(), getString(R.string.minhas_vacinas));
        adapter.addFragment(new VacinaListFragment(), getString(R.string.vacinas_list));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow only closes this screen and starts nothing else.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
