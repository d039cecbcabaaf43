package unit.projeto.appbaby.model;

/**
 * A row of the vacinas table. idade is the scheduled age in months, and a dataVacinacao of 0 means
 * the vaccine is still pending. The form names nome, idade, lote and local name, dose, description
 * and place.
 */
public class VaccineRecord {

    private long id;
    private String nome;
    private int idade;
    private String lote;
    private String local;
    private long dataVacinacao;
    private long idCrianca;

    public VaccineRecord(String nome, int idade, long idCrianca) {
        this.nome = nome;
        this.idade = idade;
        this.idCrianca = idCrianca;
    }

    public VaccineRecord(String nome, int idade, String lote, String local, long dataVacinacao,
                         long idCrianca) {
        this(nome, idade, idCrianca);
        this.lote = lote;
        this.local = local;
        this.dataVacinacao = dataVacinacao;
    }

    public VaccineRecord(long id, String nome, int idade, String lote, String local,
                         long dataVacinacao) {
        this(nome, idade, lote, local, dataVacinacao, 0);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public int getIdade() {
        return idade;
    }

    public String getLote() {
        return lote;
    }

    public String getLocal() {
        return local;
    }

    public long getDataVacinacao() {
        return dataVacinacao;
    }

    public long getIdCrianca() {
        return idCrianca;
    }
}
