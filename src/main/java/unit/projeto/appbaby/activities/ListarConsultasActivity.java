/*
 * Shows a child's exams and consultations in two swipeable tabs, each backed by a list fragment,
 * and handles the add button, map links and back and up navigation. onCreate reads the child id
 * from the launching intent, fills the pager adapter, binds the tab strip to the pager, attaches
 * the tab listener and tints the starting icons. The child id is kept in a field. It is forwarded
 * to the consultation form and, when the screen was opened from a notification, to MainActivity on
 * leaving.
 */
package unit.projeto.appbaby.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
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
import unit.projeto.appbaby.fragments.ConsultaListFragment;
import unit.projeto.appbaby.fragments.ExameListFragment;

public class ListarConsultasActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    /**
     * Child whose records are shown. It is read in onCreate from the "id_crianca" extra and is 0
     * when that extra is absent.
     */
    private long idCrianca;

    /**
     * Icon for each tab by index: entry 0 goes to tab 0 and entry 1 to tab 1. This order must
     * match the order in which setupViewPager adds the fragments.
     */
    private int[] tabIcons = {
            R.drawable.ic_event_note_white_24px,
            R.drawable.ic_attach_file_white_24px
    };

    // CLASSE QUE INSTANCIA OS FRAGMENTS
    private class ConsultasPagerAdapter extends FragmentPagerAdapter {

        // ARRAY DOS FRAGMENTS
        private final List<Fragment> mFragmentList = new ArrayList<>();
        // ARRAY DOS TITULOS
        private final List<String> mFragmentTitleList = new ArrayList<>();

        // CONSTRUTOR
        ConsultasPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        // RETORNA O FRAGMENT
        @Override
        public Fragment getItem(int position) {
            // Fragments and titles are kept in two parallel lists, so one position indexes both. A
            // position outside 0 to getCount() minus 1 makes the list throw.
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
            // Both lists grow together, so every position keeps a fragment and its title. The
            // order of the calls decides the tab order.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

    // FUNÇÃO RESPONSAVEL POR ENVIAR A LOCALIZAÇÃO PRO APLICATIVO DE MAPAS
    public void abrirMapa(View v) {
        // The tapped view's tag holds the place text and must be a String, or this cast fails.
        String local = (String) v.getTag();
        // Coordinates 0,0 with a q parameter ask the map app to search for the text rather than
        // show a fixed point. For example, a tag of "Clinica Central" becomes geo:0,0?q=Clinica
        // Central.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + local);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

    // FUNÇÃO RESPONSAVEL POR CAPTURAR QUAL O BOT ÃO E REDIRECIONAR PRA TELA QUE FOI CLICADA
    public void action_btn(View view) {
        Intent i = new Intent();
        int id = view.getId();
        // Only the add button gets a target; it opens the consultation form for the same child.
        if (id == R.id.fab_consultas_add) {
            i = new Intent(this, CadastrarConsultaActivity.class);
            i.putExtra("id_crianca", idCrianca);
        }
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed closes this screen. When the launching intent flagged it as opened
        // from a notification, MainActivity is also started for the same child.
        if (getIntent().getBooleanExtra("notificacao", false)) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("id_crianca", idCrianca);
            startActivity(i);
        }
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_consultas);

        idCrianca = getIntent().getLongExtra("id_crianca", 0);
        // IDENTIFICAÇÃO DOS BOTÕES
        FloatingActionButton fabConsultas = (FloatingActionButton) findViewById(R.id.fab_consultas_add);
        fabConsultas.setOnLongClickListener(new TagToastLongClickListener(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_consultas);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up arrow is enabled only when the toolbar
        // was installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // IDENTIFICACAO DE ITENS NA ACTIVITY
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_consultas);
        // The adapter must be set before setupWithViewPager, so that the tab strip can build one
        // tab per page from it.
        setupViewPager(viewPager);

        AppBarLayout abl = (AppBarLayout) findViewById(R.id.appbar_consultas);
        tabLayout = (TabLayout) findViewById(R.id.tabs_consultas);
        tabLayout.setupWithViewPager(viewPager);
        int colorSecundary = ContextCompat.getColor(this.getBaseContext(), R.color.colorSecundary);
        int colorIntro = ContextCompat.getColor(this.getBaseContext(), R.color.colorIntro);
        // The listener gets the pager, the app bar and both colors, so it can react to tab
        // changes.
        tabLayout.addOnTabSelectedListener(new VacinasTabListener(this, viewPager, colorSecundary, abl, colorIntro));
        // This runs after the tabs exist. The first page starts selected, so tab 0 gets the active
        // color and tab 1 the inactive one.
        tintTabIcons(colorSecundary, colorIntro);
    }

    @Override
    protected void onResume() {
        // Makes the action bar visible again each time the screen comes back to the front.
        super.onResume();
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    // DEFINE OS ICONES DAS ABAS: A PRIMEIRA COM A COR ATIVA E A SEGUNDA COM A INATIVA
    private void tintTabIcons(int active, int inactive) {
        // getTabAt returns null when there are fewer pages, so each tab is checked before it is
        // set. SRC_IN paints the color over only the icon's opaque pixels.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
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
        ConsultasPagerAdapter adapter = new ConsultasPagerAdapter(getSupportFragmentManager());
        // Page 0 is the exams list and page 1 is the consultations list; tabIcons follows the same
        // order.
        adapter.addFragment(new ExameListFragment(), getString(R.string.exames_add));
        adapter.addFragment(new ConsultaListFragment(), getString(R.string.consultas_add));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow follows the same notification rule as the back button, then closes
        // this screen.
        if (id == android.R.id.home) {
            if (getIntent().getBooleanExtra("notificacao", false)) {
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("id_crianca", idCrianca);
                startActivity(i);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
